// Stand-in for the analyzer core (a small working replacement): a database table's columns and primary key, in order.
package com.zoho.database.model;

import java.util.List;
import java.util.stream.Collectors;

public record Table(String name, List<Column> columns, List<String> primaryKeys) {

	public List<String> columnNames() {
		return columns.stream().map(Column::name).collect(Collectors.toList());
	}

	/**
	 * Matched ignoring case; null when absent.
	 */
	public Column column(String columnName) {
		return columns.stream().filter(column -> column.name().equalsIgnoreCase(columnName)).findFirst().orElse(null);
	}
}
