/*
 * Bridges the persistence StandAlone lifecycle to Starter. Every hook is empty except
 * runStandAlone, which runs Starter.main and then always ends the JVM.
 */
package com.zoho.dbanalyzer.mickey;

import com.adventnet.persistence.StandAlone;

public class Standalone implements StandAlone {

    public void loadModule(String dmrepmodule) throws Exception {
    }
    public void populateServerStatus() throws Exception {
    }

    public void postPopulation() throws Exception {
    }

    public void prePopulation() throws Exception {
    }

    /**
     * A normal return from Starter.main reaches exit(0). The finally block's exit(-1) runs only if
     * main throws.
     */
    public void runStandAlone(String... args) throws Exception {
    	
    	try {
    	Starter.main(args);
    	System.exit(0);
    	}
    	finally {
    		System.exit(-1);
    	}
    }

    public void startDB() throws Exception {
    }

    public void startServer() throws Exception {
    }

    public void stopDB() throws Exception {
    }
}
