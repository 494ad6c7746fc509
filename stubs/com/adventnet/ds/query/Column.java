// Stand-in for the host framework's query column: a table's column, or a function of arguments.
package com.adventnet.ds.query;

public class Column {

	private final String tableName;
	private final String columnName;
	private String functionName;
	private Object[] functionArguments;
	private int type;

	public Column(String tableName, String columnName) {
		this.tableName = tableName;
		this.columnName = columnName;
	}

	public static Column createFunction(String functionName, Object[] arguments) {
		Column column = new Column(null, null);
		column.functionName = functionName;
		column.functionArguments = arguments;
		return column;
	}

	public String getTableName() {
		return tableName;
	}

	public String getColumnName() {
		return columnName;
	}

	public String getFunctionName() {
		return functionName;
	}

	public Object[] getFunctionArguments() {
		return functionArguments;
	}

	public void setType(int type) {
		this.type = type;
	}
}
