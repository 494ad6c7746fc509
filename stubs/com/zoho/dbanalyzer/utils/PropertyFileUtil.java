// Stand-in for the analyzer core (a small working replacement): reads a database params file (url, username, password).
package com.zoho.dbanalyzer.utils;

import com.zoho.dbanalyzer.exception.InputInvalidException;
import com.zoho.dbanalyzer.model.DBType;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

public class PropertyFileUtil {

	public static Properties validateAndReadDBProperties(DBType dbType, String path) {
		Properties properties = new Properties();
		try (Reader reader = new FileReader(String.valueOf(path))) {
			properties.load(reader);
		} catch (IOException e) {
			throw new InputInvalidException("Unable to read the " + dbType.value() + " database params file " + path + ": " + e.getMessage());
		}
		if (properties.getProperty("url") == null) {
			throw new InputInvalidException("No url in the database params file " + path);
		}
		return properties;
	}
}
