// Stand-in for the host framework's start-up: reads conf/persistence.properties and the modules' data dictionaries.
package com.adventnet.persistence;

import com.adventnet.db.adapter.DBAdapter;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.DataSourceManager;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PersistenceInitializer {

	private static final String DATA_DICTIONARY = "data-dictionary.xml";
	private static final Properties CONFIGURATION = new Properties();
	private static String confDir;

	/**
	 * This stand-alone tool is not run inside the hosted service.
	 */
	public static boolean onSAS() {
		return false;
	}

	public static void initializeDBAndPers(String confDirectory) throws Exception {
		confDir = confDirectory;
		try (Reader reader = new FileReader(new File(confDir, "persistence.properties"))) {
			CONFIGURATION.load(reader);
		}
		DataSourceManager.addDSAdapter("default", new DBAdapter());
	}

	public static String getConfigurationValue(String name) {
		return CONFIGURATION.getProperty(name);
	}

	/**
	 * The name.key settings with the prefix cut.
	 */
	public static Properties getConfigurationProps(String name) {
		Properties properties = new Properties();
		for (String key : CONFIGURATION.stringPropertyNames()) {
			if (key.startsWith(name + ".")) {
				properties.setProperty(key.substring(name.length() + 1), CONFIGURATION.getProperty(key));
			}
		}
		return properties;
	}

	public static String getDBParamsFilePath() {
		return confDir + File.separator + "database_params.conf";
	}

	/**
	 * Registers each table element of moduleDir/data-dictionary.xml with its column elements.
	 */
	public static void loadDD(String module, String moduleDir, boolean reload) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(moduleDir, DATA_DICTIONARY)).getDocumentElement();
		NodeList tables = root.getElementsByTagName("table");
		for (int i = 0; i < tables.getLength(); i++) {
			Element table = (Element) tables.item(i);
			TableDefinition definition = new TableDefinition();
			definition.setTableName(table.getAttribute("name"));
			definition.setModuleName(module);
			definition.setTemplate(Boolean.parseBoolean(table.getAttribute("template")));
			definition.setCreatable(!"false".equals(table.getAttribute("creatable")));
			NodeList columns = table.getElementsByTagName("column");
			for (int j = 0; j < columns.getLength(); j++) {
				Element column = (Element) columns.item(j);
				definition.addColumn(column.getAttribute("name"), column.hasAttribute("data-type") ? column.getAttribute("data-type") : null);
			}
			MetaDataUtil.addTableDefinition(definition);
		}
	}

	public static void loadPersonality(String module, String moduleDir) {
	}

	public static List<String> getModuleNames() {
		List<String> modules = new ArrayList<>();
		for (File dir : new File(confDir).listFiles()) {
			if (new File(dir, DATA_DICTIONARY).isFile()) {
				modules.add(dir.getName());
			}
		}
		modules.sort(null);
		return modules;
	}

	public static void loadModule(String module, boolean populate, boolean reload) throws Exception {
		loadDD(module, confDir + File.separator + module, reload);
	}

	/**
	 * The database server is already running; only its adapter is registered under DSName.
	 */
	public static void startDB(String server, Properties properties, String home) {
		DataSourceManager.addDSAdapter(properties.getProperty("DSName"), new DBAdapter());
	}
}
