// Stand-in for the host framework's template tables: an instance is a copy of its template under <name>_<id>.
package com.adventnet.persistence.template;

import com.adventnet.db.persistence.metadata.TableDefinition;

public class TemplateUtil {

	public static TableDefinition createTableDefnForTemplateInstance(TableDefinition template, String instanceId) {
		TableDefinition instance = new TableDefinition();
		instance.setTableName(template.getTableName() + "_" + instanceId);
		instance.setModuleName(template.getModuleName());
		for (String column : template.getColumnNames()) {
			instance.addColumn(column, template.getColumnDataType(column));
		}
		return instance;
	}
}
