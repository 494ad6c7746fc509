// Stand-in for the host framework's data object: rows kept by table name.
package com.adventnet.persistence;

import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SortColumn;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DataObject {

	private final Map<String, List<Row>> rows = new HashMap<>();

	public void addRow(Row row) {
		rows.computeIfAbsent(row.getTableName(), table -> new ArrayList<>()).add(row);
	}

	public void sortRows(String table, SortColumn[] sortColumns) {
		Comparator<Row> order = (first, second) -> 0;
		for (SortColumn sortColumn : sortColumns) {
			String column = sortColumn.getColumn().getColumnName();
			Comparator<Row> byColumn = (first, second) -> compareValues(first.get(column), second.get(column));
			order = order.thenComparing(sortColumn.isAscending() ? byColumn : byColumn.reversed());
		}
		rows.getOrDefault(table, new ArrayList<>()).sort(order);
	}

	/**
	 * A null criteria selects all rows of the table.
	 */
	public Iterator<Row> getRows(String table, Criteria criteria) {
		return rows.getOrDefault(table, new ArrayList<>()).iterator();
	}

	private static int compareValues(Object first, Object second) {
		String firstValue = String.valueOf(first);
		String secondValue = String.valueOf(second);
		try {
			return new BigDecimal(firstValue).compareTo(new BigDecimal(secondValue));
		} catch (NumberFormatException notNumbers) {
			return firstValue.compareTo(secondValue);
		}
	}
}
