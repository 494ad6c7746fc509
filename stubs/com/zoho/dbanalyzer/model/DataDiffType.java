// Stand-in for the analyzer core (a small working replacement): what differs between two tables' data.
package com.zoho.dbanalyzer.model;

public enum DataDiffType {
	PRIMARY_KEYS_DIFFERENT, ROW_ONLY_IN_SOURCE, ROW_ONLY_IN_DESTINATION, VALUE_DIFFERENT
}
