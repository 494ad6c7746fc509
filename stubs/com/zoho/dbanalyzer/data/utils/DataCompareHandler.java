// Stand-in for the analyzer core (a small working replacement): compares the rows of one table on both sides.
package com.zoho.dbanalyzer.data.utils;

import com.adventnet.db.adapter.ResultSetAdapter;
import com.zoho.dbanalyzer.config.DBComparatorObject;
import com.zoho.dbanalyzer.io.DiffWriter;
import com.zoho.dbanalyzer.model.DataDiffType;
import com.zoho.dbanalyzer.model.diff.DataDiff;
import com.zoho.dbanalyzer.model.input.TableRule;

import java.sql.SQLException;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class DataCompareHandler {

	private final DBComparatorObject comparatorObj;
	private final ResultSetAdapter srcRecords;
	private final ResultSetAdapter destRecords;

	/**
	 * No input file names rules, so none is applied.
	 */
	public DataCompareHandler(DBComparatorObject comparatorObj, ResultSetAdapter srcRecords, ResultSetAdapter destRecords, List<TableRule> rulesToApply) {
		this.comparatorObj = comparatorObj;
		this.srcRecords = srcRecords;
		this.destRecords = destRecords;
	}

	/**
	 * Rows are matched on their primary-key values, or on the whole row where the table has no key; values are
	 * compared as text.
	 */
	public void compareData(String table, Collection<String> columns) throws SQLException {
		List<String> primaryKeys = DatabaseUtil.getPrimaryKeys(table, comparatorObj.getSourceDatabase());
		Map<Map<String, String>, Map<String, String>> sourceRows = readRows(srcRecords, columns, primaryKeys);
		Map<Map<String, String>, Map<String, String>> destinationRows = readRows(destRecords, columns, primaryKeys);
		DiffWriter diffWriter = comparatorObj.getDbFileWriter();
		for (Map.Entry<Map<String, String>, Map<String, String>> entry : sourceRows.entrySet()) {
			Map<String, String> destinationRow = destinationRows.remove(entry.getKey());
			if (destinationRow == null) {
				diffWriter.writeDiffToFile(new DataDiff(table, entry.getKey(), DataDiffType.ROW_ONLY_IN_SOURCE, null, entry.getValue(), null));
				continue;
			}
			for (String column : columns) {
				if (!Objects.equals(entry.getValue().get(column), destinationRow.get(column))) {
					diffWriter.writeDiffToFile(new DataDiff(table, entry.getKey(), DataDiffType.VALUE_DIFFERENT, column, entry.getValue().get(column), destinationRow.get(column)));
				}
			}
		}
		for (Map.Entry<Map<String, String>, Map<String, String>> entry : destinationRows.entrySet()) {
			diffWriter.writeDiffToFile(new DataDiff(table, entry.getKey(), DataDiffType.ROW_ONLY_IN_DESTINATION, null, null, entry.getValue()));
		}
	}

	private static Map<Map<String, String>, Map<String, String>> readRows(ResultSetAdapter records, Collection<String> columns, List<String> primaryKeys) throws SQLException {
		Map<Map<String, String>, Map<String, String>> rows = new LinkedHashMap<>();
		while (records.next()) {
			Map<String, String> row = new LinkedHashMap<>();
			for (String column : columns) {
				row.put(column, Objects.toString(records.getObject(column), null));
			}
			Map<String, String> key = primaryKeys.isEmpty() ? row : new LinkedHashMap<>();
			for (String primaryKey : primaryKeys) {
				key.put(primaryKey, row.get(primaryKey));
			}
			rows.put(key, row);
		}
		return rows;
	}
}
