// Stand-in for the analyzer core (a small working replacement): the supported database types.
package com.zoho.dbanalyzer.model;

import com.zoho.dbanalyzer.exception.InputInvalidException;

public enum DBType {
	POSTGRES("postgres"), MYSQL("mysql"), MSSQL("mssql");

	private final String value;

	DBType(String value) {
		this.value = value;
	}

	public String value() {
		return value;
	}

	/**
	 * Matched ignoring case; null for null.
	 */
	public static DBType getDBType(String name) {
		if (name == null) {
			return null;
		}
		for (DBType type : values()) {
			if (type.value.equalsIgnoreCase(name)) {
				return type;
			}
		}
		throw new InputInvalidException("Unknown database type: " + name);
	}
}
