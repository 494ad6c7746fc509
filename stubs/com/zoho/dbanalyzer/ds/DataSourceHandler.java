// Stand-in for the analyzer core (a small working replacement): makes the pooled data sources and closes them at the end.
package com.zoho.dbanalyzer.ds;

import com.zoho.cp.TxDataSource;

import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.sql.DataSource;

public class DataSourceHandler {

	private static final List<TxDataSource> DATA_SOURCES = new CopyOnWriteArrayList<>();

	public static DataSource createDataSource(Properties properties) {
		TxDataSource dataSource = new TxDataSource();
		dataSource.setUrl(properties.getProperty("url"));
		dataSource.setUsername(properties.getProperty("username"));
		dataSource.setPassword(properties.getProperty("password"));
		DATA_SOURCES.add(dataSource);
		return dataSource;
	}

	public static void closeDataSources() {
		for (TxDataSource dataSource : DATA_SOURCES) {
			dataSource.abort(true);
		}
		DATA_SOURCES.clear();
	}
}
