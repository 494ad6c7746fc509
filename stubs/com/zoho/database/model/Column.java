// Stand-in for the analyzer core (a small working replacement): a database column and its java.sql.Types code.
package com.zoho.database.model;

import java.sql.JDBCType;

public record Column(String name, int sqlType) {

	public String typeName() {
		return JDBCType.valueOf(sqlType).getName();
	}
}
