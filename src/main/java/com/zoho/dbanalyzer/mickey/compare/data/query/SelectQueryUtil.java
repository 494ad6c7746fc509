/*
 * Builds an unjoined SelectQuery on one table, using the given columns as its select list and the
 * given sort columns as its ordering, both in list order, for the generator to render as dialect
 * SQL.
 */
package com.zoho.dbanalyzer.mickey.compare.data.query;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;

import java.util.List;

public class SelectQueryUtil {
    public static SelectQuery formSelectQueryWithAllColumns(String tableName, List<Column> columns, List<SortColumn> sortColumns) {
        Table table = new Table(tableName);
        SelectQuery selectQuery = new SelectQueryImpl(table);
        selectQuery.addSelectColumns(columns);
        selectQuery.addSortColumns(sortColumns);
        return selectQuery;
    }
}
