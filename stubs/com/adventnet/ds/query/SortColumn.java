// Stand-in for the host framework's sort column.
package com.adventnet.ds.query;

public class SortColumn {

	private final Column column;
	private final boolean ascending;

	public SortColumn(Column column, boolean ascending) {
		this.column = column;
		this.ascending = ascending;
	}

	public SortColumn(String table, String column, boolean ascending) {
		this(new Column(table, column), ascending);
	}

	public Column getColumn() {
		return column;
	}

	public boolean isAscending() {
		return ascending;
	}
}
