/*
 * Prepares everything a comparison run needs. It initializes metadata when not on SAS and obtains
 * the source datasource, plus a destination one when both a destination type and properties are
 * configured. It builds and analyzes each database, creates the DB adapters and diff writer, and
 * processes source and destination tables. Source schema tables can optionally be narrowed to
 * given modules before everything is packed into an ExtendedDBComparatorObject through
 * DBComparatorBuilder. Connection checks come before each datasource is used further.
 */
package com.zoho.dbanalyzer.mickey.config;

import com.adventnet.db.adapter.DBAdapter;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.DataSourceManager;
import com.adventnet.persistence.PersistenceInitializer;
import com.adventnet.persistence.PersistenceUtil;
import com.zoho.database.model.DataBase;
import com.zoho.dbanalyzer.config.BasePrePopulate;
import com.zoho.dbanalyzer.config.DBAnalyzerConfig;
import com.zoho.dbanalyzer.database.DBSpecificHandler;
import com.zoho.dbanalyzer.database.DatabaseHandler;
import com.zoho.dbanalyzer.database.DatabaseHandlerImpl;
import com.zoho.dbanalyzer.ds.DataSourceHandler;
import com.zoho.dbanalyzer.io.DiffWriter;
import com.zoho.dbanalyzer.mickey.adapter.DBAdapterHandler;
import com.zoho.dbanalyzer.mickey.adapter.DefaultDBAdapterHandlerImpl;
import com.zoho.dbanalyzer.mickey.metadata.MetadataInitializer;
import com.zoho.dbanalyzer.model.DBType;
import com.zoho.dbanalyzer.progress.ProgressNotifierMode;
import com.zoho.dbanalyzer.utils.PropertyFileUtil;

import java.sql.Connection;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.sql.DataSource;

public class Prepopulate extends BasePrePopulate {

	private final DBAnalyzerConfig configObj;

	private static final Logger LOGGER = Logger.getLogger(Prepopulate.class.getName());

	public Prepopulate(DBAnalyzerConfig configObj) {
		this.configObj = configObj;
	}

	public ExtendedDBComparatorObject buildComparatorObj() throws Exception {
		return buildComparatorObj(null);
	}

	/**
	 * A null modulesToInclude means no module filtering; an empty list keeps only tables whose
	 * definition has no module name.
	 */
	public ExtendedDBComparatorObject buildComparatorObj(List<String> modulesToInclude) throws Exception {
		if (!PersistenceInitializer.onSAS()) {
			LOGGER.info("Initializing metadata.");
			configObj.getProgressNotifier().printMessage(ProgressNotifierMode.VERBOSE, "Initializing metadata.");
			
			MetadataInitializer.initializeDB();
			// Metadata is loaded from the dd xml only when no destination type is set and the
			// common input flag is true.
			MetadataInitializer.initializeMetadata(configObj.getDestDbType() == null
					&& configObj.getInputConf().getCommon().getLoadMetadataFromDdXml());
			configObj.getProgressNotifier().printMessage(ProgressNotifierMode.VERBOSE, "Metadata Initialized");
			
			LOGGER.info("Metadata initialized.");
		}

		// Derived from the metadata initializer on SAS and off it.
		DBType srcDbType = DBType.getDBType(MetadataInitializer.initSrcDBType());
		DBType destDbType = configObj.getDestDbType();

		DataSource sourceDataSource;

		// On SAS the container-managed datasource is used, "RelationalAPI" first and "default"
		// when that name is not registered.
		if (PersistenceInitializer.onSAS()) {
			sourceDataSource = DataSourceManager.getDataSource("RelationalAPI");
			if (sourceDataSource == null) {
				sourceDataSource = DataSourceManager.getDataSource("default");
			}
		} else {
			Properties properties = PropertyFileUtil.validateAndReadDBProperties(srcDbType, PersistenceInitializer.getDBParamsFilePath());
			String password = PersistenceUtil.getDBPasswordProvider().getPassword(properties);
			// Properties is a Hashtable and rejects null values, so a missing password becomes an
			// empty string before setProperty.
			password = (password != null) ? password : "";
			properties.setProperty("password", password);
			sourceDataSource = DataSourceHandler.createDataSource(properties);
		}
		
		LOGGER.info("Initialized source datasource");
		configObj.getProgressNotifier().printMessage(ProgressNotifierMode.VERBOSE, "Initialized source datasource");
		
		// Checked before the source connection is opened below for the table list.
		checkIfConnectionCanBeEstablished(sourceDataSource, true);

		DataSource destinationDataSource = null;

		Properties destDBProperties = configObj.getDestDBProperties();
		// Both a destination type and destination properties are needed; if either is missing, the
		// run has no destination datasource, adapter or database.
		if (destDbType != null && destDBProperties != null) {
			destDBProperties.setProperty("DSName", destDbType.name());
			// Configuration properties for the destination type are merged after DSName, so a key
			// they share replaces the earlier value.
			destDBProperties.putAll(PersistenceInitializer.getConfigurationProps(destDbType.value()));

			if (!PersistenceInitializer.onSAS()) {
				initializeDestinationDB(destDBProperties);
			}

			destinationDataSource = DataSourceHandler.createDataSource(destDBProperties);
			LOGGER.info("Initialized destination datasource");
			configObj.getProgressNotifier().printMessage(ProgressNotifierMode.VERBOSE, "Initialized destination datasource");
			
			checkIfConnectionCanBeEstablished(destinationDataSource, false);
		}

		Set<String> tablesForDB;
		// The connection is opened only to read the table list and is closed before the database
		// is built.
		try(Connection connection = sourceDataSource.getConnection()) {
			tablesForDB = getTablesToInitializeDB(configObj, getMetadataTables(), connection);
		}
		
		LOGGER.log(Level.INFO, "Populating Source database :: {0}", srcDbType);
		
		DBSpecificHandler handler = getDBSpecificHandler(configObj.getInputConf().getCommon().getDbSpecificHandler());
		DatabaseHandler databaseHandler = new DatabaseHandlerImpl();
		DataBase sourceDatabase = databaseHandler.buildAndAnalyzeDatabase(srcDbType, sourceDataSource,
				DBAnalyzerConfig.getWorkerPoolSize(), tablesForDB, handler);
		
		LOGGER.info("Initialized source database");
		configObj.getProgressNotifier().printMessage(ProgressNotifierMode.VERBOSE, "Initialized source database");
		
		DataBase destinationDatabase = null;
		
		// The handler gets the destination type name or null; the source adapter is always
		// fetched, the destination adapter only when a destination datasource exists.
		DBAdapterHandler dbAdapterHandler = new DefaultDBAdapterHandlerImpl((destDbType != null) ? destDbType.name() : null);
		
		DBAdapter sourceDBAdapter = null;
		DBAdapter destinationDBAdapter = null;
		
		sourceDBAdapter = dbAdapterHandler.getSrcDBAdapter();
		LOGGER.info("Initialized source db adapter");
		configObj.getProgressNotifier().printMessage(ProgressNotifierMode.VERBOSE, "Initialized source db adapter");
		DiffWriter diffFileWriter = initializeDiffWriter(configObj.getDiffDirPath(), configObj.getFileWriterFormat(), configObj.getFileExtension());

		// The creatable metadata tables go to source processing only when there is no destination
		// type; otherwise null is passed.
		processSourceTables(sourceDataSource, configObj.getInputConf(), configObj.getDestDbType() == null
				? getMetadataTables() : null);

		if (destinationDataSource != null) {
			destinationDBAdapter = dbAdapterHandler.getDestDBAdapter();
			LOGGER.info("Initialized destination db adapter");
			configObj.getProgressNotifier().printMessage(ProgressNotifierMode.VERBOSE, "Initialized destination db adapter");
			processDestinationTables(destinationDataSource, configObj.getInputConf());

			try(Connection destConnection = destinationDataSource.getConnection()){
				// tablesForDB is reassigned here, so after this block it holds the destination
				// list, not the source list.
				tablesForDB = getTablesToInitializeDB(configObj, null, destConnection);
			}
			LOGGER.log(Level.INFO,"Populating destination database :: {0}", destDbType);
			destinationDatabase = databaseHandler.buildAndAnalyzeDatabase(destDbType, destinationDataSource,
					DBAnalyzerConfig.getWorkerPoolSize(), tablesForDB, handler);
			

			LOGGER.log(Level.INFO, "Initialized destination database");
			configObj.getProgressNotifier().printMessage(ProgressNotifierMode.VERBOSE, "Initialized destination database");
		}

		// Throws only when the last table set is non-empty and a required database is null; for
		// example, with no destination, tables {A} and a null source database it throws, while an
		// empty set never throws.
		if (!tablesForDB.isEmpty() && (sourceDatabase == null
				|| ((destDbType != null) && (destinationDatabase == null)))) {
			throw new Exception("Error during database initialization.");
		}

		Set<String> metaTables = getMetadataTables();

		boolean isSasPG = PersistenceInitializer.onSAS() && srcDbType == DBType.POSTGRES;

		if (modulesToInclude != null) {
			// Each inherited source schema table name is resolved to a definition; a failed or
			// null lookup falls back to a definition carrying only the name. The filter keeps a
			// table when its module is null or matches any included module ignoring case, so with
			// modules ["Sales"] a table in "SALES" is kept and one in "HR" is dropped.
			sourceSchemaTablesToInclude = sourceSchemaTablesToInclude.stream().map(tableName -> {
				TableDefinition td = null;
				try {
					td = getMetaTableDefinition(tableName, metaTables, isSasPG);
				} catch (MetaDataException metaException) {
					LOGGER.log(Level.SEVERE, metaException.getMessage(), metaException);
				}
				if (td == null) {
					td = new TableDefinition();
					td.setTableName(tableName);
				}
				return td;
			}).filter(td -> td.getModuleName() == null
					|| modulesToInclude.stream().anyMatch(td.getModuleName()::equalsIgnoreCase)).map(TableDefinition::getTableName).collect(Collectors.toSet());
		}

		return DBComparatorBuilder.config().withSourceDataSource(sourceDataSource)
				.withDestinationDataSource(destinationDataSource).withSrcDBType(srcDbType).withDestDBType(destDbType)
				.withSrcDatabase(sourceDatabase).withDestDatabase(destinationDatabase)
				.withSourceDBAdapter(sourceDBAdapter).withDestinationDBAdapter(destinationDBAdapter)
				.withFileWriter(diffFileWriter).withConfigObject(configObj)
				.withSourceSchemaTables(sourceSchemaTablesToInclude)
				.withDestinationSchemaTables(destinationSchemaTablesToInclude)
				.withSourceDataTables(sourceDataTablesToInclude)
				.withDestinationDataTables(destinationDataTablesToInclude).build();
	}

	/**
	 * StartDBServer defaults to "false" only when absent, so a configured value is kept. A start
	 * failure is only logged, and creating the datasource and checking the connection still
	 * follow.
	 */
	private void initializeDestinationDB(Properties destDBProperties) {
		try {
			destDBProperties.setProperty("StartDBServer", destDBProperties.getProperty("StartDBServer", "false"));

			PersistenceInitializer.startDB(null, destDBProperties, null);
			LOGGER.info("Destination db initialized");
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Start DB Failed", e);
		}
	}

	/**
	 * On SAS Postgres the first metadata name that matches ignoring case is looked up in its own
	 * spelling; without a match, or off SAS Postgres, the given name is used directly.
	 */
	private TableDefinition getMetaTableDefinition(String tableName, Set<String> metaTables, boolean isSasPG) throws MetaDataException {
		if (isSasPG) {
			for (String metaTable : metaTables) {
				if (metaTable.equalsIgnoreCase(tableName)) {
					return MetaDataUtil.getTableDefinitionByName(metaTable);
				}
			}
		}
		return MetaDataUtil.getTableDefinitionByName(tableName);
	}
	
	/**
	 * Only creatable definitions count, and the names go into a set, so repeated calls return
	 * fresh sets built from the current metadata.
	 */
	private Set<String> getMetadataTables() throws MetaDataException{
		return MetaDataUtil.getTableDefinitions().stream().filter(definition -> definition.creatable())
				.map(definition -> definition.getTableName()).collect(Collectors.toSet());
	}

}
