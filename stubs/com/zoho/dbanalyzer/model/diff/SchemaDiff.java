// Stand-in for the analyzer core (a small working replacement): a schema difference.
package com.zoho.dbanalyzer.model.diff;

import com.zoho.dbanalyzer.model.SchemaDiffType;

public class SchemaDiff extends Diff {

	public SchemaDiff(String table, String column, SchemaDiffType type, Object sourceValue, Object destinationValue) {
		super(table, column, type, sourceValue, destinationValue);
	}
}
