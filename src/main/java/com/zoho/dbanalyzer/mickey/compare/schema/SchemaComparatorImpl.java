/*
 * Runs one schema comparison and picks its mode from whether a destination database type is
 * configured: two live databases are compared, or the source database is compared against metadata
 * table definitions. In metadata mode each name in the source schema tables is resolved to a table
 * definition, with template instances expanded, and the list goes to a metadata comparator. Both
 * modes share the inherited schemaTables field, run compareSchemas, and then flush pending schema
 * diffs through the comparator object's diff writer.
 */
package com.zoho.dbanalyzer.mickey.compare.schema;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.persistence.PersistenceInitializer;
import com.adventnet.persistence.template.TemplateUtil;
import com.zoho.dbanalyzer.compare.DBComparator;
import com.zoho.dbanalyzer.compare.schema.database.DatabaseSchemaComparator;
import com.zoho.dbanalyzer.mickey.config.ExtendedDBComparatorObject;
import com.zoho.dbanalyzer.model.DBType;
import com.zoho.dbanalyzer.model.input.TableRule;
import com.zoho.dbanalyzer.schema.SchemaComparator;
import com.zoho.dbanalyzer.schema.SchemaComparatorType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class SchemaComparatorImpl extends DBComparator {

	private static final Logger LOGGER = Logger.getLogger(SchemaComparatorImpl.class.getName());
	private final ExtendedDBComparatorObject comparatorObj;
	private final Map<String, List<TableRule>> rulesToApply;
	private final Map<String, Set<String>> tableVsColumns;

	public SchemaComparatorImpl(ExtendedDBComparatorObject compObj, Map<String, Set<String>> tableVsColumns,
			Map<String, List<TableRule>> rulesToApply) {
		comparatorObj = compObj;
		this.tableVsColumns = tableVsColumns;
		this.rulesToApply = rulesToApply;
	}
	
	@Override
	public void compare() throws Exception {
		LOGGER.info("Schema comparison started....");
		SchemaComparator schemaComparator;
		// A non-null destination type alone selects database-vs-database; nothing else is checked
		// here.
		SchemaComparatorType schemaComparatorType = comparatorObj.getDestDBType() != null ? SchemaComparatorType.DATABASE_VS_DATABASE : SchemaComparatorType.METADATA_VS_DATABASE;
		LOGGER.log(Level.INFO,"Schema comparison type :: {0}", schemaComparatorType);
		if(schemaComparatorType == SchemaComparatorType.DATABASE_VS_DATABASE) {
			writeDiff(comparatorObj);
			schemaComparator = new DatabaseSchemaComparator(comparatorObj, tableVsColumns, rulesToApply, schemaTables);
		}
		else{
			List<TableDefinition> tableDefinitions = new ArrayList<>();
			schemaTables = comparatorObj.getSourceSchemaTables();
			initializeNotifier(comparatorObj);
			// On SAS with Postgres, names are matched against metadata names ignoring case, so
			// every metadata table name is gathered once before the loop.
			boolean isSasPG = PersistenceInitializer.onSAS() && comparatorObj.getSourceDBType() == DBType.POSTGRES;
			List<String> tableNames = null;
			if (isSasPG) {
				tableNames = MetaDataUtil.getTableDefinitions().stream().map(definition -> {
					return definition.getTableName();
				}).collect(Collectors.toList());
			}
			if(schemaTables != null && !schemaTables.isEmpty()) {
				for (String tableName : schemaTables) {
					TableDefinition tableDefinition = getMetaTableDefinition(tableName, tableNames, isSasPG);
					// Names with no metadata definition are skipped, so the metadata comparator
					// sees fewer definitions than schemaTables entries.
					if (tableDefinition != null) {
						// A template instance name is the template name, one separator character,
						// then a suffix; for example, template "Orders" and table "Orders_12" give
						// substring(7), which is "12".
						if (tableDefinition.isTemplate() && !tableDefinition.getTableName().equalsIgnoreCase(tableName)) {
							tableDefinition = TemplateUtil.createTableDefnForTemplateInstance(tableDefinition,
									tableName.substring(tableDefinition.getTableName().length() + 1));
						}
						tableDefinitions.add(tableDefinition);
					}
				}
			}
			schemaComparator = new MetadataSchemaComparator(comparatorObj, tableDefinitions, schemaTables, tableVsColumns, rulesToApply);
		}
		schemaComparator.compareSchemas();
		// Runs only after compareSchemas returns, so diffs still pending from either mode are
		// written at the end.
		comparatorObj.getDbFileWriter().addPendingSchemaDiffsToFile();
	}

	/**
	 * On SAS Postgres the lookup uses the metadata's own spelling of the first case-insensitive
	 * match, and metaTables must then be non-null; in every other case, or when no name matches,
	 * the given name is looked up as is.
	 */
	private TableDefinition getMetaTableDefinition(String tableName, List<String> metaTables, boolean isSasPG) throws MetaDataException {
		if (isSasPG) {
			for (String metaTable : metaTables) {
				if (metaTable.equalsIgnoreCase(tableName)) {
					return MetaDataUtil.getTableDefinitionByName(metaTable);
				}
			}
		}
		return MetaDataUtil.getTableDefinitionByName(tableName);
	}
}
