/*
 * Compares table data between a source and a destination database by queuing one DataCompareCrew
 * task per table on a worker pool. For each table it first checks that both sides have the same
 * primary key columns. A mismatch is written as a PRIMARY_KEYS_DIFFERENT diff, and the table is
 * skipped. Otherwise it narrows each side's columns to the chosen set, builds select queries with
 * MickeyQueryGenerator and hands them, with the table's rules, to a worker. After every table is
 * submitted it waits for the workers, then flushes pending data diffs through the shared file
 * writer.
 */
package com.zoho.dbanalyzer.mickey.compare.data;

import com.zoho.dbanalyzer.compare.DBComparator;
import com.zoho.dbanalyzer.config.DBAnalyzerConfig;
import com.zoho.dbanalyzer.config.DBComparatorObject;
import com.zoho.dbanalyzer.data.query.QueryGenerator;
import com.zoho.dbanalyzer.data.utils.DatabaseUtil;
import com.zoho.dbanalyzer.mickey.compare.data.query.MickeyQueryGenerator;
import com.zoho.dbanalyzer.model.DataDiffType;
import com.zoho.dbanalyzer.model.diff.DataDiff;
import com.zoho.dbanalyzer.model.input.TableRule;
import com.zoho.dbanalyzer.pool.DataExecutorPool;
import com.zoho.dbanalyzer.progress.ProgressNotifier;
import com.zoho.dbanalyzer.progress.ProgressNotifierMode;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class DataComparatorImpl extends DBComparator {

    private static final Logger LOGGER = Logger.getLogger(DataComparatorImpl.class.getName());
    private final DBComparatorObject comparatorObj;
    private final Map<String, Set<String>> tableVsColumns;
    private final Map<String, List<TableRule>> rulesToApply;

    public DataComparatorImpl(DBComparatorObject comparatorObj, Map<String, Set<String>> tableVsColumns, Map<String, List<TableRule>> rulesToApply) {
        this.comparatorObj = comparatorObj;
        this.tableVsColumns = tableVsColumns;
        this.rulesToApply = rulesToApply;

    }

    @Override
    public void compare() throws Exception {

        // Runs once, before any table is examined or queued.
        writeDiff(comparatorObj);

        // The pool's size comes from configuration, and try-with-resources closes it only after
        // all tables are submitted and awaited.
        try (DataExecutorPool dataScannerAndCompareExecutorPool = new DataExecutorPool(DBAnalyzerConfig.getWorkerPoolSize())) {

            ProgressNotifier progressNotifier = comparatorObj.getConfigObj().getProgressNotifier();
            QueryGenerator queryGenerator = new MickeyQueryGenerator(comparatorObj);

            for (String table : dataTables) {
                try {
                    progressNotifier.printMessage(ProgressNotifierMode.VERBOSE, "Started data comparison for the table " + table);

                    progressNotifier.updateProgress(table);

                    List<String> srcPrimaryKeys = DatabaseUtil.getPrimaryKeys(table, comparatorObj.getSourceDatabase());
                    List<String> destPrimaryKeys = DatabaseUtil.getPrimaryKeys(table, comparatorObj.getDestinationDatabase());

                    // Lower-casing makes the key check ignore case but still depend on order. For
                    // example, [ID, Name] and [id, name] match, while [id, name] and [name, id] do
                    // not.
                    srcPrimaryKeys = srcPrimaryKeys.stream().map(String::toLowerCase).collect(Collectors.toList());
                    destPrimaryKeys = destPrimaryKeys.stream().map(String::toLowerCase).collect(Collectors.toList());

                    if (!srcPrimaryKeys.equals(destPrimaryKeys)) {
                        LOGGER.info("Primary keys of source and destination are different " + table + "\n");
                        // The two key lists go into the diff in their lower-cased form, and no
                        // column or query is involved.
                        DataDiff dataDiff = new DataDiff(table, null, DataDiffType.PRIMARY_KEYS_DIFFERENT, null, srcPrimaryKeys, destPrimaryKeys);
                        comparatorObj.getDbFileWriter().writeDiffToFile(dataDiff);
                        progressNotifier.printMessage(ProgressNotifierMode.VERBOSE, "Could not compare data for the table " + table + " since primary keys are different");
                    } else {

                        Set<String> columnsToCompare = DatabaseUtil.findColumnsToCompare(table, comparatorObj, tableVsColumns);
                        // Each side keeps its own column names, in its own table order, matching
                        // the chosen set without regard to case. So Amount in the source and
                        // AMOUNT in the destination both stay.
                        List<String> sourceColumns = comparatorObj.getSourceDatabase().table(table).columnNames().stream().filter(t -> columnsToCompare.stream().anyMatch(t::equalsIgnoreCase)).collect(Collectors.toList());
                        List<String> destColumns = comparatorObj.getDestinationDatabase().table(table).columnNames().stream().filter(t -> columnsToCompare.stream().anyMatch(t::equalsIgnoreCase)).collect(Collectors.toList());
                        String sourceTableQuery = queryGenerator.getSourceTableQuery(table, sourceColumns);
                        String destinationTableQuery = queryGenerator.getDestinationTableQuery(table, destColumns);
                        // The crew runs later on a worker thread. A null rules map, or a table
                        // with no entry in it, passes null rules. The message after this only
                        // means the task was queued, not that its comparison finished.
                        dataScannerAndCompareExecutorPool.submitTaskForWorker(new DataCompareCrew(comparatorObj, table, columnsToCompare, sourceTableQuery, destinationTableQuery, rulesToApply != null ? rulesToApply.get(table) : null));
                        progressNotifier.printMessage(ProgressNotifierMode.VERBOSE, "Completed data comparison for the table " + table);
                    }

                } catch (Exception e) {
                    // A failure on one table is logged, and the loop moves on to the next table.
                    LOGGER.log(Level.SEVERE, "Exception occurred while comparing " + table, e);
                    progressNotifier.printMessage(ProgressNotifierMode.VERBOSE, "Error during data comparison for the table " + table);
                }
            }
            try {
                // Error is caught here as well as Exception, so a failure while waiting cannot
                // skip the flush below.
                dataScannerAndCompareExecutorPool.waitForTaskCompletion();
            } catch (Exception | Error e) {
                LOGGER.log(Level.SEVERE, "Exception occurred while waiting for tables data scanning", e);
            }
            // Runs after the wait and before the pool closes, so pending data diffs are written
            // once every queued task has ended.
            comparatorObj.getDbFileWriter().addPendingDataDiffsToFile();
        }
    }


}
