/*
 * Walks the table definitions in list order, looks each table up in the source database and writes
 * every schema difference at once through the comparator object's diff writer, collecting nothing.
 * A table the source lacks gives a single table diff and skips all column checks. For a present
 * table, the defined columns are checked first for presence and data type. Then the table's own
 * columns are checked for any that no defined name covers.
 */
package com.zoho.dbanalyzer.mickey.compare.schema;

import com.adventnet.db.persistence.metadata.TableDefinition;
import com.zoho.database.model.Column;
import com.zoho.database.model.Table;
import com.zoho.dbanalyzer.io.DiffWriter;
import com.zoho.dbanalyzer.mickey.config.ExtendedDBComparatorObject;
import com.zoho.dbanalyzer.model.SchemaDiffType;
import com.zoho.dbanalyzer.model.diff.SchemaDiff;
import com.zoho.dbanalyzer.model.input.TableRule;
import com.zoho.dbanalyzer.progress.ProgressNotifierMode;
import com.zoho.dbanalyzer.schema.SchemaComparator;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Checks each table definition against the source database. The definition stands on the destination side of
 * the diffs, the database on the source side; names are matched ignoring case.
 */
public class MetadataSchemaComparator implements SchemaComparator {

	private static final Logger LOGGER = Logger.getLogger(MetadataSchemaComparator.class.getName());
	private final ExtendedDBComparatorObject comparatorObj;
	private final List<TableDefinition> tableDefinitions;

	/**
	 * The definitions are those of the schema tables. No input file names columns or rules, so all columns are
	 * compared.
	 */
	public MetadataSchemaComparator(ExtendedDBComparatorObject compObj, List<TableDefinition> tableDefinitions, Set<String> schemaTables,
			Map<String, Set<String>> tableVsColumns, Map<String, List<TableRule>> rulesToApply) {
		comparatorObj = compObj;
		this.tableDefinitions = tableDefinitions;
	}

	@Override
	public void compareSchemas() throws Exception {
		DiffWriter diffWriter = comparatorObj.getDbFileWriter();
		for (TableDefinition tableDefinition : tableDefinitions) {
			String tableName = tableDefinition.getTableName();
			LOGGER.log(Level.INFO, "Comparing schema of the table {0} with its definition", tableName);
			comparatorObj.getConfigObj().getProgressNotifier().printMessage(ProgressNotifierMode.VERBOSE, "Comparing schema of the table " + tableName);
			// A null table is read as the table being absent from the source database.
			Table table = comparatorObj.getSourceDatabase().table(tableName);
			if (table == null) {
				diffWriter.writeDiffToFile(new SchemaDiff(tableName, null, SchemaDiffType.TABLE_ONLY_IN_DESTINATION, null, null));
				continue;
			}
			// Read once and reused below, where it decides which source columns the definition
			// leaves out.
			List<String> definedColumns = tableDefinition.getColumnNames();
			for (String columnName : definedColumns) {
				Column column = table.column(columnName);
				// Null when the dictionary names no type for the column; such a column is checked
				// only for presence.
				String dataType = tableDefinition.getColumnDataType(columnName);
				if (column == null) {
					// Source side null, destination side the defined type, which may itself be
					// null.
					diffWriter.writeDiffToFile(new SchemaDiff(tableName, columnName, SchemaDiffType.COLUMN_ONLY_IN_DESTINATION, null, dataType));
				} else if (dataType != null && !dataType.equalsIgnoreCase(column.typeName())) {
					// Only a definition that names a data type is checked for it.
					diffWriter.writeDiffToFile(new SchemaDiff(tableName, columnName, SchemaDiffType.DATA_TYPE_DIFFERENT, column.typeName(), dataType));
				}
			}
			for (Column column : table.columns()) {
				// Example: with defined names id, name and email, a source column PHONE matches
				// none and is reported, while NAME matches name and is skipped.
				if (definedColumns.stream().noneMatch(column.name()::equalsIgnoreCase)) {
					diffWriter.writeDiffToFile(new SchemaDiff(tableName, column.name(), SchemaDiffType.COLUMN_ONLY_IN_SOURCE, column.typeName(), null));
				}
			}
		}
	}
}
