/*
 * Fluent setters over one ExtendedDBComparatorObject. The self-referencing type parameter lets
 * each with method return the subclass type, so a chain started from DBComparatorBuilder can end
 * with its build. Each setter writes straight into the shared object and returns this cast to
 * GeneratorT. The cast holds only when a subclass names itself as GeneratorT, as
 * DBComparatorBuilder does.
 */
package com.zoho.dbanalyzer.mickey.config;

import com.adventnet.db.adapter.DBAdapter;
import com.zoho.database.model.DataBase;
import com.zoho.dbanalyzer.config.DBAnalyzerConfig;
import com.zoho.dbanalyzer.io.DiffWriter;
import com.zoho.dbanalyzer.model.DBType;

import java.util.Set;

import javax.sql.DataSource;

class DBComparatorBuilderBase<GeneratorT extends DBComparatorBuilderBase<GeneratorT>> {

	/**
	 * Created once in the constructor and handed out by getInstance, so setter calls made after
	 * build still change the object build returned.
	 */
	private final ExtendedDBComparatorObject compObj;

	public DBComparatorBuilderBase(ExtendedDBComparatorObject compObj) {
		this.compObj = compObj;
	}

	public ExtendedDBComparatorObject getInstance() {
		return compObj;
	}

	/**
	 * Setters only assign, so call order does not matter, and any value left unset stays at the
	 * object's default.
	 */
	public GeneratorT withSourceDataSource(DataSource ds) {
		getInstance().setSourceDataSource(ds);
		return (GeneratorT) this;
	}

	public GeneratorT withDestinationDataSource(DataSource ds) {
		getInstance().setDestDataSource(ds);
		return (GeneratorT) this;
	}

	public GeneratorT withSourceDBAdapter(DBAdapter dba) {
		getInstance().setSourceDBAdapter(dba);
		return (GeneratorT) this;
	}

	public GeneratorT withDestinationDBAdapter(DBAdapter dba) {
		getInstance().setDestinationDBAdapter(dba);
		return (GeneratorT) this;
	}
	
	public GeneratorT withSrcDBType(DBType type) {
		getInstance().setSrcDBType(type);
		return (GeneratorT) this;
	}
	
	public GeneratorT withDestDBType(DBType type) {
		getInstance().setDestDBType(type);
		return (GeneratorT) this;
	}
	
	public GeneratorT withSrcDatabase(DataBase srcDatabase) {
		getInstance().setSrcDatabase(srcDatabase);
		return (GeneratorT) this;
	}
	
	public GeneratorT withDestDatabase(DataBase destDatabase) {
		getInstance().setDestDatabase(destDatabase);
		return (GeneratorT) this;
	}
	
	/**
	 * Schema and data table sets are stored separately for source and destination, so each of the
	 * four needs its own call.
	 */
	public GeneratorT withSourceSchemaTables(Set<String> schemaTables) {
		getInstance().setSourceSchemaTables(schemaTables);
		return (GeneratorT) this;
	}
	
	public GeneratorT withSourceDataTables(Set<String> dataTables) {
		getInstance().setSourceDataTables(dataTables);
		return (GeneratorT) this;
	}
	
	public GeneratorT withDestinationSchemaTables(Set<String> schemaTables) {
		getInstance().setDestinationSchemaTables(schemaTables);
		return (GeneratorT) this;
	}
	
	public GeneratorT withDestinationDataTables(Set<String> dataTables) {
		getInstance().setDestinationDataTables(dataTables);
		return (GeneratorT) this;
	}
	
	public GeneratorT withFileWriter(DiffWriter diffWriter) {
		getInstance().setDbFileWriter(diffWriter);
		return (GeneratorT) this;
	}
	
	public GeneratorT withConfigObject(DBAnalyzerConfig configObj) {
		getInstance().setConfigObj(configObj);
		return (GeneratorT) this;
	}
}
