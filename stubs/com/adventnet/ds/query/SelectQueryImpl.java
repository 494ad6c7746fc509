// Stand-in for the host framework's select query on one table.
package com.adventnet.ds.query;

import java.util.ArrayList;
import java.util.List;

public class SelectQueryImpl implements SelectQuery {

	private final Table table;
	private final List<Column> selectColumns = new ArrayList<>();
	private final List<SortColumn> sortColumns = new ArrayList<>();

	public SelectQueryImpl(Table table) {
		this.table = table;
	}

	@Override
	public void addSelectColumns(List<Column> columns) {
		selectColumns.addAll(columns);
	}

	@Override
	public void addSortColumns(List<SortColumn> columns) {
		sortColumns.addAll(columns);
	}

	@Override
	public Table getTable() {
		return table;
	}

	@Override
	public List<Column> getSelectColumns() {
		return selectColumns;
	}

	@Override
	public List<SortColumn> getSortColumns() {
		return sortColumns;
	}
}
