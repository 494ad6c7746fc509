// Stand-in for the analyzer core (a small working replacement): console messages as the console mode shows them.
package com.zoho.dbanalyzer.progress;

import com.zoho.dbanalyzer.io.ConsoleOut;

public class ProgressNotifier {

	private final String consoleMode;

	public ProgressNotifier(String consoleMode) {
		this.consoleMode = consoleMode;
	}

	/**
	 * Silent shows nothing, summary the SUMMARY messages, verbose all.
	 */
	public void printMessage(ProgressNotifierMode mode, String message) {
		if ("verbose".equals(consoleMode) || ("summary".equals(consoleMode) && mode == ProgressNotifierMode.SUMMARY)) {
			ConsoleOut.println(message);
		}
	}

	public void updateProgress(String table) {
		printMessage(ProgressNotifierMode.SUMMARY, "Comparing data of the table " + table);
	}
}
