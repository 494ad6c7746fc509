// Stand-in for the host framework's pooled data source: a commons-dbcp2 pool.
package com.zoho.cp;

import java.sql.SQLException;

import org.apache.commons.dbcp2.BasicDataSource;

public class TxDataSource extends BasicDataSource {

	/**
	 * Closes the pool and its connections.
	 */
	public void abort(boolean force) {
		try {
			close();
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}
}
