// Stand-in for the host framework's metadata registry: table definitions by name, ignoring case.
package com.adventnet.db.persistence.metadata.util;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MetaDataUtil {

	private static final Map<String, TableDefinition> DEFINITIONS = new ConcurrentHashMap<>();

	public static void addTableDefinition(TableDefinition definition) {
		DEFINITIONS.put(definition.getTableName().toLowerCase(), definition);
	}

	/**
	 * A template instance <template>_<id> is known by its template's definition; null when unknown.
	 */
	public static TableDefinition getTableDefinitionByName(String name) throws MetaDataException {
		String key = name.toLowerCase();
		TableDefinition definition = DEFINITIONS.get(key);
		if (definition == null) {
			definition = DEFINITIONS.values().stream().filter(td -> td.isTemplate() && key.startsWith(td.getTableName().toLowerCase() + "_"))
					.findFirst().orElse(null);
		}
		return definition;
	}

	public static List<TableDefinition> getTableDefinitions() throws MetaDataException {
		return new ArrayList<>(DEFINITIONS.values());
	}
}
