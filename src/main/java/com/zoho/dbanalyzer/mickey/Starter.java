/*
 * Command-line entry point for database comparison. It parses arguments into DbAnalyzer and builds
 * a DBAnalyzerConfig. Prepopulate then derives one shared comparator object, with column maps and
 * rule groups for the schema and data comparisons. Each enabled comparison runs on its own thread,
 * and the two threads run concurrently. A thread failure is captured by an uncaught-exception
 * handler and rethrown after both threads are joined. DBComparator.destroy runs in the finally
 * block whether comparison succeeded or failed.
 */
package com.zoho.dbanalyzer.mickey;

import com.zoho.conf.Configuration;
import com.zoho.dbanalyzer.compare.DBComparator;
import com.zoho.dbanalyzer.config.DBAnalyzerConfig;
import com.zoho.dbanalyzer.exception.InputInvalidException;
import com.zoho.dbanalyzer.io.ConsoleOut;
import com.zoho.dbanalyzer.mickey.compare.data.DataComparatorImpl;
import com.zoho.dbanalyzer.mickey.compare.schema.SchemaComparatorImpl;
import com.zoho.dbanalyzer.mickey.config.ExtendedDBComparatorObject;
import com.zoho.dbanalyzer.mickey.config.Prepopulate;
import com.zoho.dbanalyzer.model.input.TableRule;
import com.zoho.dbanalyzer.progress.ProgressNotifierMode;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import picocli.CommandLine;

public class Starter {

	private static final Logger LOGGER = Logger.getLogger(Starter.class.getName());

	public static void main(String[] args) {

		DbAnalyzer dbAnalyzer = new DbAnalyzer();

		// Command line argument handling
		if (args != null) {
			CommandLine cli = null;
			try {
				cli = new CommandLine(dbAnalyzer);
				CommandLine.ParseResult result = cli.parseArgs(args);
				// A help request prints usage and exits with 0, and any parse error prints its
				// message and exits with -1. Both exits happen before the try block, so destroy is
				// not reached.
				if (result.isUsageHelpRequested()) {
					ConsoleOut.println(cli.getUsageMessage());
					System.exit(0);
				}
			} catch (Exception exception)
			{
				ConsoleOut.println(exception.getMessage());
				System.exit(-1);
			}
		}

		String destDB = dbAnalyzer.getDestDB();
		String destParams = dbAnalyzer.getDestParams();
		String consoleMode = dbAnalyzer.getConsoleMode();
		String compare = dbAnalyzer.getCompare();
		String fileWriterFormat = dbAnalyzer.getFileMode();
		String fileExtension = dbAnalyzer.getFileExtension();
		
		try {
			Thread schemaThread = null;
			Thread dataThread = null;
			// A failure in either thread is kept here and rethrown once both threads are joined.
			RuntimeException[] failure = new RuntimeException[1];
			// Checked exceptions are wrapped in RuntimeException. If both threads fail, the one
			// that writes last is kept. The value is read only after join, so it is visible to the
			// main thread.
			Thread.UncaughtExceptionHandler keepFailure = (thread, e) -> failure[0] = e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
			LOGGER.log(Level.INFO, "Input properties :: {0}", dbAnalyzer);
			long start = System.currentTimeMillis();

			// A data comparison needs a destination. For example, "-c data" without -D fails here
			// and is reported by the general catch below.
			if (compare != null && compare.equalsIgnoreCase("data") && destDB == null) {
				String msg = "To compare data, Destination DB must be specified";
				ConsoleOut.println(msg);
				throw new Exception(msg);
			}

			// Without a destination, any requested mode is forced to schema, so "-c both" with no
			// -D becomes "schema". With a destination, compare passes through as given, even when
			// it is null.
			compare = destDB != null ? compare: "schema";

			DBAnalyzerConfig.ConfigBuilder builder = new DBAnalyzerConfig.ConfigBuilder().setSourceDB(null).setSourceDBParamsPath(null).setDestDB(destDB).setDestDBParamsPath(destParams).setConsoleMode(consoleMode)
					.setCompare(compare).setFileWriterFormat(fileWriterFormat).setFileExtension(fileExtension).setBaseDir(Configuration.getString("app.home"));

			DBAnalyzerConfig configObj = new DBAnalyzerConfig(builder);
			
			Prepopulate pp = new Prepopulate(configObj);
			ExtendedDBComparatorObject comparatorObj = pp.buildComparatorObj();
			
			Map<String, Set<String>> tableVsColumnsForSchema = pp.getColumnsToCompare(comparatorObj.getConfigObj().getInputConf(), true, comparatorObj.getSourceDatabase(), comparatorObj.getDestinationDatabase());
			// With common table input, the schema column map is reused for data; otherwise it is
			// computed again with the data flag.
			Map<String, Set<String>> tableVsColumnsForData = DBAnalyzerConfig.isCommonTableInput() ? tableVsColumnsForSchema : pp.getColumnsToCompare(comparatorObj.getConfigObj().getInputConf(), false,
					comparatorObj.getSourceDatabase(), comparatorObj.getDestinationDatabase());
			
			Map<String, List<TableRule>> schemaRuleGroups = pp.getRulesToApply(comparatorObj, true);
			Map<String, List<TableRule>> dataRuleGroups = pp.getRulesToApply(comparatorObj, false);

			// Static flags on DBAnalyzerConfig choose which threads start. When both start, they
			// share comparatorObj concurrently.
			if (DBAnalyzerConfig.isSchemaCompare()) {
				schemaThread = new Thread(() -> {
					DBComparator schemaCompare = new SchemaComparatorImpl(comparatorObj, tableVsColumnsForSchema, schemaRuleGroups);

					try {
						schemaCompare.compare();
					} catch (InputInvalidException e) {
						// An InputInvalidException is rethrown unchanged so the handler keeps it
						// as-is and the outer catch prints its message. Other exceptions are
						// wrapped.
						throw e;
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				});
				
				schemaThread.setUncaughtExceptionHandler(keepFailure);
				schemaThread.start();
			}

			if (DBAnalyzerConfig.isDataCompare()) {
				dataThread = new Thread(() -> {
						try
						{
							DBComparator dbCompare = new DataComparatorImpl(comparatorObj, tableVsColumnsForData, dataRuleGroups);
							dbCompare.compare();
						} catch (InputInvalidException e) {
							throw e;
						} catch (Exception e) {
							throw new RuntimeException(e);
						}
				});
				
				dataThread.setUncaughtExceptionHandler(keepFailure);
				dataThread.start();
			}

			// Both threads are awaited before the failure is checked, so one thread's error never
			// cuts the other short.
			if (schemaThread != null) {
				schemaThread.join();
			}

			if (dataThread != null) {
				dataThread.join();
			}
			if (failure[0] != null) {
				throw failure[0];
			}

			long end = System.currentTimeMillis();

			// Integer division truncates, so a run of 2500 ms is reported as 2 seconds.
			configObj.getProgressNotifier().printMessage(ProgressNotifierMode.SUMMARY, "Database Comparison Completed successfully in "+((end-start)/1000)+" seconds");

		} catch (InputInvalidException e) {
			ConsoleOut.println(e.getMessage());
			ConsoleOut.println("Error during Database comparison...");
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		} catch (Exception | Error e) {
			ConsoleOut.println("Error during Database comparison...Please check logs.");
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		} finally {
			DBComparator.destroy();
		}
	}
}
