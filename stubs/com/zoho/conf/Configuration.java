// Stand-in for the host framework's configuration: a setting is the system property of that name.
package com.zoho.conf;

public class Configuration {

	public static String getString(String key) {
		return System.getProperty(key);
	}
}
