// Stand-in for the analyzer core (a small working replacement): a schema comparison.
package com.zoho.dbanalyzer.schema;

public interface SchemaComparator {

	void compareSchemas() throws Exception;
}
