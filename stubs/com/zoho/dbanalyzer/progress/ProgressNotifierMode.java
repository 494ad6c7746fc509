// Stand-in for the analyzer core (a small working replacement): how much a console message tells.
package com.zoho.dbanalyzer.progress;

public enum ProgressNotifierMode {
	SUMMARY, VERBOSE
}
