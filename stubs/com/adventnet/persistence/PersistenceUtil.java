// Stand-in for the host framework's persistence utilities: the password is handed on as written.
package com.adventnet.persistence;

import java.util.Properties;

public class PersistenceUtil {

	public interface DBPasswordProvider {
		String getPassword(Properties properties);
	}

	public static DBPasswordProvider getDBPasswordProvider() {
		return properties -> properties.getProperty("password");
	}
}
