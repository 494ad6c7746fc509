// Stand-in for the analyzer core (a small working replacement): what a comparison works on, for both databases.
package com.zoho.dbanalyzer.config;

import com.zoho.database.model.DataBase;
import com.zoho.dbanalyzer.io.DiffWriter;
import com.zoho.dbanalyzer.model.DBType;

import java.util.Set;

import javax.sql.DataSource;

public class DBComparatorObject {

	private DataSource sourceDataSource;
	private DataSource destDataSource;
	private DBType srcDBType;
	private DBType destDBType;
	private DataBase srcDatabase;
	private DataBase destDatabase;
	private Set<String> sourceSchemaTables;
	private Set<String> sourceDataTables;
	private Set<String> destinationSchemaTables;
	private Set<String> destinationDataTables;
	private DiffWriter dbFileWriter;
	private DBAnalyzerConfig configObj;

	public DataSource getSourceDataSource() {
		return sourceDataSource;
	}

	public void setSourceDataSource(DataSource sourceDataSource) {
		this.sourceDataSource = sourceDataSource;
	}

	public DataSource getDestinationDataSource() {
		return destDataSource;
	}

	public void setDestDataSource(DataSource destDataSource) {
		this.destDataSource = destDataSource;
	}

	public DBType getSourceDBType() {
		return srcDBType;
	}

	public void setSrcDBType(DBType srcDBType) {
		this.srcDBType = srcDBType;
	}

	public DBType getDestDBType() {
		return destDBType;
	}

	public void setDestDBType(DBType destDBType) {
		this.destDBType = destDBType;
	}

	public DataBase getSourceDatabase() {
		return srcDatabase;
	}

	public void setSrcDatabase(DataBase srcDatabase) {
		this.srcDatabase = srcDatabase;
	}

	public DataBase getDestinationDatabase() {
		return destDatabase;
	}

	public void setDestDatabase(DataBase destDatabase) {
		this.destDatabase = destDatabase;
	}

	public Set<String> getSourceSchemaTables() {
		return sourceSchemaTables;
	}

	public void setSourceSchemaTables(Set<String> sourceSchemaTables) {
		this.sourceSchemaTables = sourceSchemaTables;
	}

	public Set<String> getSourceDataTables() {
		return sourceDataTables;
	}

	public void setSourceDataTables(Set<String> sourceDataTables) {
		this.sourceDataTables = sourceDataTables;
	}

	public Set<String> getDestinationSchemaTables() {
		return destinationSchemaTables;
	}

	public void setDestinationSchemaTables(Set<String> destinationSchemaTables) {
		this.destinationSchemaTables = destinationSchemaTables;
	}

	public Set<String> getDestinationDataTables() {
		return destinationDataTables;
	}

	public void setDestinationDataTables(Set<String> destinationDataTables) {
		this.destinationDataTables = destinationDataTables;
	}

	public DiffWriter getDbFileWriter() {
		return dbFileWriter;
	}

	public void setDbFileWriter(DiffWriter dbFileWriter) {
		this.dbFileWriter = dbFileWriter;
	}

	public DBAnalyzerConfig getConfigObj() {
		return configObj;
	}

	public void setConfigObj(DBAnalyzerConfig configObj) {
		this.configObj = configObj;
	}
}
