/*
 * Runs a schema-only comparison with a fixed configuration and returns the differences held in
 * memory rather than printed. compare builds a silent, serialize-format config rooted at the
 * app.home directory, and Prepopulate turns it into a comparator object plus the schema column map
 * and schema rule groups. SchemaComparatorImpl then runs on them. Afterwards, unless running on
 * SAS, both data sources are aborted. The result is read back from the comparator object's file
 * writer, which must be a DiffStore.
 */
package com.zoho.dbanalyzer.mickey;

import com.adventnet.persistence.PersistenceInitializer;
import com.zoho.conf.Configuration;
import com.zoho.cp.TxDataSource;
import com.zoho.dbanalyzer.compare.DBComparator;
import com.zoho.dbanalyzer.config.DBAnalyzerConfig;
import com.zoho.dbanalyzer.config.DBComparatorObject;
import com.zoho.dbanalyzer.io.DiffStore;
import com.zoho.dbanalyzer.mickey.compare.schema.SchemaComparatorImpl;
import com.zoho.dbanalyzer.mickey.config.ExtendedDBComparatorObject;
import com.zoho.dbanalyzer.mickey.config.Prepopulate;
import com.zoho.dbanalyzer.model.diff.SchemaDiff;
import com.zoho.dbanalyzer.model.input.TableRule;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DBAnalyzerComparator {

	private static final Logger LOGGER = Logger.getLogger(DBAnalyzerComparator.class.getName());

	public static List<SchemaDiff> compare() throws Exception {
		// Delegates with a null module list; how null is treated is left to
		// Prepopulate.buildComparatorObj.
		return compare(null);
	}

	public static List<SchemaDiff> compare(List<String> modulesToInclude) throws Exception {

		DBAnalyzerConfig configObj = getConfigObj();
		Prepopulate pp = new Prepopulate(configObj);
		ExtendedDBComparatorObject comparatorObj = pp.buildComparatorObj(modulesToInclude);
		// The true flag asks for the schema column set; Starter passes false for the data column
		// set.
		Map<String, Set<String>> tableVsColumnsForSchema = pp.getColumnsToCompare(comparatorObj.getConfigObj().getInputConf(), true, comparatorObj.getSourceDatabase(), comparatorObj.getDestinationDatabase());
		Map<String, List<TableRule>> schemaRuleGroups = pp.getRulesToApply(comparatorObj, true);
		DBComparator schemaCompare = new SchemaComparatorImpl(comparatorObj, tableVsColumnsForSchema, schemaRuleGroups);

		try {
			schemaCompare.compare();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			// The exception is rethrown after logging so callers see the failure, and the finally
			// block still runs first.
			throw e;
		} finally {
			// Connections are kept open on SAS; everywhere else both data sources are aborted
			// whether the compare succeeded or threw.
			if(!PersistenceInitializer.onSAS()) {
				abortAllConnections(comparatorObj);
			}
		}

		// The cast requires the writer built for the "serialize" format to be a DiffStore, or a
		// ClassCastException is raised here.
		List<SchemaDiff> diff = ((DiffStore) comparatorObj.getDbFileWriter()).getDiffList();
		// The list is wrapped read-only so callers cannot change the store's list, and a null list
		// is returned as null.
		return diff != null ? Collections.unmodifiableList(diff) : null;
	}

	private static DBAnalyzerConfig getConfigObj() throws Exception {
		DBAnalyzerConfig.ConfigBuilder builder = new DBAnalyzerConfig.ConfigBuilder().setConsoleMode("silent").setFileWriterFormat("serialize").setBaseDir(Configuration.getString("app.home"));

		return new DBAnalyzerConfig(builder);
	}

	/**
	 * Tolerates a null comparator object or either null data source, and calls abort(true) on the
	 * source and the destination separately.
	 */
	private static void abortAllConnections(DBComparatorObject comparatorObject) {
		if(comparatorObject != null) {
			TxDataSource dataSource = (TxDataSource) comparatorObject.getSourceDataSource();
			if( dataSource != null ) {
			     dataSource.abort(true);
			}

			dataSource = (TxDataSource) comparatorObject.getDestinationDataSource();
			if( dataSource != null ) {
			     dataSource.abort(true);
			}
		}
	}
}
