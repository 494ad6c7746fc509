// Stand-in for the analyzer core (a small working replacement): what differs between two schemas; against metadata, the data dictionary is the destination.
package com.zoho.dbanalyzer.model;

public enum SchemaDiffType {
	TABLE_ONLY_IN_SOURCE, TABLE_ONLY_IN_DESTINATION, COLUMN_ONLY_IN_SOURCE, COLUMN_ONLY_IN_DESTINATION, DATA_TYPE_DIFFERENT, PRIMARY_KEYS_DIFFERENT
}
