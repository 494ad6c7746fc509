/*
 * Adds source and destination DBAdapter slots to the comparator object as plain fields; each stays
 * null until set, as happens to the destination adapter when Prepopulate has no destination
 * datasource.
 */
package com.zoho.dbanalyzer.mickey.config;

import com.adventnet.db.adapter.DBAdapter;
import com.zoho.dbanalyzer.config.DBComparatorObject;

public class ExtendedDBComparatorObject extends DBComparatorObject {

	private DBAdapter srcDBAdapter;
	private DBAdapter destDBAdapter;

	public void setSourceDBAdapter(DBAdapter adapter) {
		srcDBAdapter = adapter;
	}
	
	public void setDestinationDBAdapter(DBAdapter adapter) {
		destDBAdapter = adapter;
	}

	public DBAdapter getSourceDBAdapter() {
		return srcDBAdapter;
	}

	public DBAdapter getDestinationDBAdapter() {
		return destDBAdapter;
	}

}
