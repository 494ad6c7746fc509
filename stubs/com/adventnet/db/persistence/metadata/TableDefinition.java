// Stand-in for the host framework's table definition, as a data dictionary gives it.
package com.adventnet.db.persistence.metadata;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TableDefinition {

	private String tableName;
	private String moduleName;
	private boolean template;
	private boolean creatable = true;
	/** Column name to its java.sql.Types name, or null where the dictionary names none; in column order. */
	private final Map<String, String> columns = new LinkedHashMap<>();

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public boolean isTemplate() {
		return template;
	}

	public void setTemplate(boolean template) {
		this.template = template;
	}

	public boolean creatable() {
		return creatable;
	}

	public void setCreatable(boolean creatable) {
		this.creatable = creatable;
	}

	public void addColumn(String name, String dataType) {
		columns.put(name, dataType);
	}

	public List<String> getColumnNames() {
		return new ArrayList<>(columns.keySet());
	}

	public String getColumnDataType(String column) {
		return columns.get(column);
	}
}
