// Stand-in for the analyzer core (a small working replacement): a database-specific hook that an input file may name; none is named.
package com.zoho.dbanalyzer.database;

public interface DBSpecificHandler {
}
