// Stand-in for the host framework's entry point: the host calls these on the class it starts.
package com.adventnet.persistence;

public interface StandAlone {

	void loadModule(String module) throws Exception;

	void populateServerStatus() throws Exception;

	void postPopulation() throws Exception;

	void prePopulation() throws Exception;

	void runStandAlone(String... args) throws Exception;

	void startDB() throws Exception;

	void startServer() throws Exception;

	void stopDB() throws Exception;
}
