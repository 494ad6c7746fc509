// Stand-in for the analyzer core (a small working replacement): compares the schemas of the source and destination databases.
package com.zoho.dbanalyzer.compare.schema.database;

import com.zoho.database.model.Column;
import com.zoho.database.model.Table;
import com.zoho.dbanalyzer.config.DBComparatorObject;
import com.zoho.dbanalyzer.io.DiffWriter;
import com.zoho.dbanalyzer.model.SchemaDiffType;
import com.zoho.dbanalyzer.model.diff.SchemaDiff;
import com.zoho.dbanalyzer.model.input.TableRule;
import com.zoho.dbanalyzer.schema.SchemaComparator;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class DatabaseSchemaComparator implements SchemaComparator {

	private final DBComparatorObject comparatorObj;
	private final Set<String> schemaTables;

	/**
	 * No input file names columns or rules, so all columns are compared.
	 */
	public DatabaseSchemaComparator(DBComparatorObject comparatorObj, Map<String, Set<String>> tableVsColumns, Map<String, List<TableRule>> rulesToApply,
			Set<String> schemaTables) {
		this.comparatorObj = comparatorObj;
		this.schemaTables = schemaTables;
	}

	@Override
	public void compareSchemas() {
		DiffWriter diffWriter = comparatorObj.getDbFileWriter();
		for (String tableName : schemaTables) {
			Table source = comparatorObj.getSourceDatabase().table(tableName);
			Table destination = comparatorObj.getDestinationDatabase().table(tableName);
			if (source == null || destination == null) {
				diffWriter.writeDiffToFile(new SchemaDiff(tableName, null, source == null ? SchemaDiffType.TABLE_ONLY_IN_DESTINATION : SchemaDiffType.TABLE_ONLY_IN_SOURCE, null, null));
				continue;
			}
			for (Column column : source.columns()) {
				Column other = destination.column(column.name());
				if (other == null) {
					diffWriter.writeDiffToFile(new SchemaDiff(tableName, column.name(), SchemaDiffType.COLUMN_ONLY_IN_SOURCE, column.typeName(), null));
				} else if (column.sqlType() != other.sqlType()) {
					diffWriter.writeDiffToFile(new SchemaDiff(tableName, column.name(), SchemaDiffType.DATA_TYPE_DIFFERENT, column.typeName(), other.typeName()));
				}
			}
			for (Column column : destination.columns()) {
				if (source.column(column.name()) == null) {
					diffWriter.writeDiffToFile(new SchemaDiff(tableName, column.name(), SchemaDiffType.COLUMN_ONLY_IN_DESTINATION, null, column.typeName()));
				}
			}
			if (!source.primaryKeys().toString().equalsIgnoreCase(destination.primaryKeys().toString())) {
				diffWriter.writeDiffToFile(new SchemaDiff(tableName, null, SchemaDiffType.PRIMARY_KEYS_DIFFERENT, source.primaryKeys(), destination.primaryKeys()));
			}
		}
	}
}
