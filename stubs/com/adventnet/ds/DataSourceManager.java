// Stand-in for the host framework's data source registry: only adapters are registered; the tool makes its own data sources.
package com.adventnet.ds;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.sql.DataSource;

public class DataSourceManager {

	private static final Map<String, Object> ADAPTERS = new ConcurrentHashMap<>();

	public static void addDSAdapter(String name, Object adapter) {
		ADAPTERS.put(name, adapter);
	}

	public static DataSource getDataSource(String name) {
		return null;
	}

	public static Object getDSAdapter(String name) {
		return name != null ? ADAPTERS.get(name) : null;
	}
}
