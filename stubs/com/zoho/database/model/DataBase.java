// Stand-in for the analyzer core (a small working replacement): the analyzed tables of one database.
package com.zoho.database.model;

import java.util.List;

public record DataBase(List<Table> tables) {

	/**
	 * Matched ignoring case; null when absent.
	 */
	public Table table(String tableName) {
		return tables.stream().filter(table -> table.name().equalsIgnoreCase(tableName)).findFirst().orElse(null);
	}
}
