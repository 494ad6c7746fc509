// Stand-in for the analyzer core (a small working replacement): the SELECT that reads a table's data on each side.
package com.zoho.dbanalyzer.data.query;

import java.util.Collection;

public interface QueryGenerator {

	String getSourceTableQuery(String table, Collection<String> columns) throws Exception;

	String getDestinationTableQuery(String table, Collection<String> columns) throws Exception;
}
