// Stand-in for the analyzer core (a small working replacement): reads a database's schema.
package com.zoho.dbanalyzer.database;

import com.zoho.database.model.DataBase;
import com.zoho.dbanalyzer.model.DBType;

import java.util.Set;

import javax.sql.DataSource;

public interface DatabaseHandler {

	DataBase buildAndAnalyzeDatabase(DBType dbType, DataSource dataSource, int poolSize, Set<String> tables, DBSpecificHandler handler) throws Exception;
}
