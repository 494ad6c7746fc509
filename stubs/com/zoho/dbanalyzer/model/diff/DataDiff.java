// Stand-in for the analyzer core (a small working replacement): a data difference of the row with the given key.
package com.zoho.dbanalyzer.model.diff;

import com.zoho.dbanalyzer.model.DataDiffType;

public class DataDiff extends Diff {

	private final Object key;

	public DataDiff(String table, Object key, DataDiffType type, String column, Object sourceValue, Object destinationValue) {
		super(table, column, type, sourceValue, destinationValue);
		this.key = key;
	}

	@Override
	public String toString() {
		return super.toString() + (key != null ? " key: " + key : "");
	}
}
