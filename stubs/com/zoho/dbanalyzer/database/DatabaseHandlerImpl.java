// Stand-in for the analyzer core (a small working replacement): reads each named table's columns and primary key through JDBC.
package com.zoho.dbanalyzer.database;

import com.zoho.database.model.Column;
import com.zoho.database.model.DataBase;
import com.zoho.database.model.Table;
import com.zoho.dbanalyzer.model.DBType;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.sql.DataSource;

public class DatabaseHandlerImpl implements DatabaseHandler {

	@Override
	public DataBase buildAndAnalyzeDatabase(DBType dbType, DataSource dataSource, int poolSize, Set<String> tables, DBSpecificHandler handler) throws SQLException {
		List<Table> analyzedTables = new ArrayList<>();
		try (Connection connection = dataSource.getConnection()) {
			DatabaseMetaData metaData = connection.getMetaData();
			String escape = metaData.getSearchStringEscape();
			for (String tableName : tables) {
				// The name is a pattern, in which _ and % must match themselves.
				String pattern = tableName.replace("_", escape + "_").replace("%", escape + "%");
				List<Column> columns = new ArrayList<>();
				try (ResultSet resultSet = metaData.getColumns(connection.getCatalog(), connection.getSchema(), pattern, "%")) {
					while (resultSet.next()) {
						columns.add(new Column(resultSet.getString("COLUMN_NAME"), resultSet.getInt("DATA_TYPE")));
					}
				}
				Map<Short, String> primaryKeys = new TreeMap<>();
				try (ResultSet resultSet = metaData.getPrimaryKeys(connection.getCatalog(), connection.getSchema(), tableName)) {
					while (resultSet.next()) {
						primaryKeys.put(resultSet.getShort("KEY_SEQ"), resultSet.getString("COLUMN_NAME"));
					}
				}
				analyzedTables.add(new Table(tableName, columns, new ArrayList<>(primaryKeys.values())));
			}
		}
		return new DataBase(analyzedTables);
	}
}
