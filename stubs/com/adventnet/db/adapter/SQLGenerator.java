// Stand-in for the host framework's SQL generator: a SELECT with unquoted identifiers as given.
package com.adventnet.db.adapter;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;

import java.util.Arrays;
import java.util.stream.Collectors;

public class SQLGenerator {

	public String getSQLForSelect(SelectQuery query) {
		String sql = "SELECT " + query.getSelectColumns().stream().map(SQLGenerator::toSQL).collect(Collectors.joining(", "))
				+ " FROM " + query.getTable().getTableName();
		if (!query.getSortColumns().isEmpty()) {
			sql += " ORDER BY " + query.getSortColumns().stream().map(sortColumn -> toSQL(sortColumn.getColumn()) + (sortColumn.isAscending() ? " ASC" : " DESC"))
					.collect(Collectors.joining(", "));
		}
		return sql;
	}

	/**
	 * A column as table.column, a function as name(arguments), a string argument as a quoted literal.
	 */
	private static String toSQL(Object value) {
		if (value instanceof Column) {
			Column column = (Column) value;
			if (column.getFunctionName() != null) {
				return column.getFunctionName() + "(" + Arrays.stream(column.getFunctionArguments()).map(SQLGenerator::toSQL).collect(Collectors.joining(", ")) + ")";
			}
			return column.getTableName() + "." + column.getColumnName();
		}
		if (value instanceof String) {
			return "'" + ((String) value).replace("'", "''") + "'";
		}
		return String.valueOf(value);
	}
}
