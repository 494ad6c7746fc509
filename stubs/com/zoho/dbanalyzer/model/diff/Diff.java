// Stand-in for the analyzer core (a small working replacement): one difference, as a line of the diff files.
package com.zoho.dbanalyzer.model.diff;

public class Diff {

	private final String table;
	private final String column;
	private final String type;
	private final Object sourceValue;
	private final Object destinationValue;

	protected Diff(String table, String column, Enum<?> type, Object sourceValue, Object destinationValue) {
		this.table = table;
		this.column = column;
		this.type = type.name();
		this.sourceValue = sourceValue;
		this.destinationValue = destinationValue;
	}

	public String getTable() {
		return table;
	}

	@Override
	public String toString() {
		return table + (column != null ? "." + column : "") + " " + type + " source: " + sourceValue + " destination: " + destinationValue;
	}
}
