// Stand-in for the analyzer core (a small working replacement): the tables, columns and writer a comparison starts from.
package com.zoho.dbanalyzer.config;

import com.zoho.database.model.DataBase;
import com.zoho.dbanalyzer.database.DBSpecificHandler;
import com.zoho.dbanalyzer.exception.InputInvalidException;
import com.zoho.dbanalyzer.io.DiffStore;
import com.zoho.dbanalyzer.io.DiffWriter;
import com.zoho.dbanalyzer.model.input.TableRule;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.sql.DataSource;

public class BasePrePopulate {

	protected Set<String> sourceSchemaTablesToInclude;
	protected Set<String> sourceDataTablesToInclude;
	protected Set<String> destinationSchemaTablesToInclude;
	protected Set<String> destinationDataTablesToInclude;

	protected void checkIfConnectionCanBeEstablished(DataSource dataSource, boolean isSource) {
		try (Connection connection = dataSource.getConnection()) {
			// A connection opens: the database can be reached.
		} catch (SQLException e) {
			throw new InputInvalidException("Unable to connect to the " + (isSource ? "source" : "destination") + " database: " + e.getMessage());
		}
	}

	protected Set<String> getTablesToInitializeDB(DBAnalyzerConfig config, Set<String> metaTables, Connection connection) throws SQLException {
		return getTables(connection);
	}

	/**
	 * Schema tables are the database's tables and the metadata's, so that a defined table the database lacks is
	 * checked too; names are matched ignoring case, and the metadata's spelling is kept.
	 */
	protected void processSourceTables(DataSource dataSource, InputConf inputConf, Set<String> metaTables) throws SQLException {
		try (Connection connection = dataSource.getConnection()) {
			sourceDataTablesToInclude = getTables(connection);
		}
		sourceSchemaTablesToInclude = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
		if (metaTables != null) {
			sourceSchemaTablesToInclude.addAll(metaTables);
		}
		sourceSchemaTablesToInclude.addAll(sourceDataTablesToInclude);
	}

	protected void processDestinationTables(DataSource dataSource, InputConf inputConf) throws SQLException {
		try (Connection connection = dataSource.getConnection()) {
			destinationSchemaTablesToInclude = getTables(connection);
		}
		destinationDataTablesToInclude = destinationSchemaTablesToInclude;
	}

	/**
	 * No input file names the columns, so every column is compared.
	 */
	public Map<String, Set<String>> getColumnsToCompare(InputConf inputConf, boolean isSchema, DataBase source, DataBase destination) {
		return new HashMap<>();
	}

	public Map<String, List<TableRule>> getRulesToApply(DBComparatorObject comparatorObj, boolean isSchema) {
		return new HashMap<>();
	}

	protected DBSpecificHandler getDBSpecificHandler(String className) throws ReflectiveOperationException {
		return className != null ? (DBSpecificHandler) Class.forName(className).getDeclaredConstructor().newInstance() : null;
	}

	protected DiffWriter initializeDiffWriter(String diffDir, String format, String extension) {
		return "serialize".equals(format) ? new DiffStore() : new DiffWriter(diffDir, format, extension);
	}

	private static Set<String> getTables(Connection connection) throws SQLException {
		Set<String> tables = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
		try (ResultSet resultSet = connection.getMetaData().getTables(connection.getCatalog(), connection.getSchema(), "%", new String[] { "TABLE" })) {
			while (resultSet.next()) {
				tables.add(resultSet.getString("TABLE_NAME"));
			}
		}
		return tables;
	}
}
