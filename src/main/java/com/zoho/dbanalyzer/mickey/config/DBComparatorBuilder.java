/*
 * Concrete builder that starts from a fresh comparator object; build returns that same object, not
 * a copy.
 */
package com.zoho.dbanalyzer.mickey.config;

public class DBComparatorBuilder extends DBComparatorBuilderBase<DBComparatorBuilder>{
	
	public static DBComparatorBuilder config() {
		return new DBComparatorBuilder();
	}

	public DBComparatorBuilder() {
		super(new ExtendedDBComparatorObject());
	}

	public ExtendedDBComparatorObject build() {
		return getInstance();
	}

}
