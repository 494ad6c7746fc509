// Stand-in for the analyzer core (a small working replacement): the tables a comparison covers.
package com.zoho.dbanalyzer.compare;

import com.zoho.dbanalyzer.config.DBComparatorObject;
import com.zoho.dbanalyzer.ds.DataSourceHandler;
import com.zoho.dbanalyzer.progress.ProgressNotifierMode;

import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

public abstract class DBComparator {

	protected Set<String> schemaTables;
	protected Set<String> dataTables;

	public abstract void compare() throws Exception;

	/**
	 * Schema tables are those of either database; data tables those both have, names matched ignoring case.
	 */
	protected void writeDiff(DBComparatorObject comparatorObj) {
		schemaTables = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
		schemaTables.addAll(comparatorObj.getSourceSchemaTables());
		schemaTables.addAll(comparatorObj.getDestinationSchemaTables());
		dataTables = comparatorObj.getSourceDataTables().stream()
				.filter(table -> comparatorObj.getDestinationDataTables().stream().anyMatch(table::equalsIgnoreCase))
				.collect(Collectors.toCollection(TreeSet::new));
		initializeNotifier(comparatorObj);
	}

	protected void initializeNotifier(DBComparatorObject comparatorObj) {
		comparatorObj.getConfigObj().getProgressNotifier().printMessage(ProgressNotifierMode.SUMMARY,
				"Tables to compare :: schema " + schemaTables.size() + (dataTables != null ? ", data " + dataTables.size() : ""));
	}

	public static void destroy() {
		DataSourceHandler.closeDataSources();
	}
}
