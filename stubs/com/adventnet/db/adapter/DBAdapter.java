// Stand-in for the host framework's database adapter: plain SQL over JDBC.
package com.adventnet.db.adapter;

import java.sql.SQLException;
import java.sql.Statement;

public class DBAdapter {

	private final SQLGenerator sqlGenerator = new SQLGenerator();

	public SQLGenerator getSQLGenerator() {
		return sqlGenerator;
	}

	public ResultSetAdapter executeQuery(Statement statement, String sql) throws SQLException {
		return new ResultSetAdapter(statement.executeQuery(sql));
	}
}
