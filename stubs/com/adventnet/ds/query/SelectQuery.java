// Stand-in for the host framework's select query.
package com.adventnet.ds.query;

import java.util.List;

public interface SelectQuery {

	void addSelectColumns(List<Column> columns);

	void addSortColumns(List<SortColumn> sortColumns);

	Table getTable();

	List<Column> getSelectColumns();

	List<SortColumn> getSortColumns();
}
