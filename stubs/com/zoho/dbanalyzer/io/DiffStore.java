// Stand-in for the analyzer core (a small working replacement): keeps the schema diffs for a caller instead of writing them (format serialize).
package com.zoho.dbanalyzer.io;

import com.zoho.dbanalyzer.model.diff.SchemaDiff;

import java.util.List;

public class DiffStore extends DiffWriter {

	public DiffStore() {
		super(null, "serialize", null);
	}

	@Override
	public void addPendingSchemaDiffsToFile() {
	}

	@Override
	public void addPendingDataDiffsToFile() {
	}

	public List<SchemaDiff> getDiffList() {
		return schemaDiffs;
	}
}
