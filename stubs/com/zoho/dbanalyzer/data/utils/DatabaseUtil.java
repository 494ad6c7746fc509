// Stand-in for the analyzer core (a small working replacement): a table's keys and the columns its data comparison reads.
package com.zoho.dbanalyzer.data.utils;

import com.zoho.database.model.DataBase;
import com.zoho.database.model.Table;
import com.zoho.dbanalyzer.config.DBComparatorObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class DatabaseUtil {

	/**
	 * Empty when the table is unknown.
	 */
	public static List<String> getPrimaryKeys(String table, DataBase dataBase) {
		Table tableModel = dataBase.table(table);
		return tableModel != null ? tableModel.primaryKeys() : new ArrayList<>();
	}

	/**
	 * The configured columns if any, else the source's columns that the destination has too, ignoring case.
	 */
	public static Set<String> findColumnsToCompare(String table, DBComparatorObject comparatorObj, Map<String, Set<String>> tableVsColumns) {
		if (tableVsColumns != null && tableVsColumns.containsKey(table)) {
			return tableVsColumns.get(table);
		}
		Table destination = comparatorObj.getDestinationDatabase().table(table);
		return comparatorObj.getSourceDatabase().table(table).columnNames().stream().filter(column -> destination.column(column) != null)
				.collect(Collectors.toCollection(LinkedHashSet::new));
	}
}
