/*
 * Starts the database and persistence layer and loads table metadata for each configured module
 * except Persistence. initializeDB first checks whether the SeqGenState table definition is
 * already known. If it is, it only sets the shared static flag; otherwise it starts persistence
 * from the conf directory under app.home. initializeMetadata then takes one of two paths. One
 * reads module.xml and loads each module's data dictionary and personality in MODULEORDER, and the
 * other loads every module that PersistenceInitializer reports. Both paths return early once the
 * flag is set.
 */
package com.zoho.dbanalyzer.mickey.metadata;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.PersistenceInitializer;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.SchemaBrowserUtil;
import com.adventnet.persistence.xml.Xml2DoConverter;
import com.zoho.conf.Configuration;

import java.io.File;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MetadataInitializer {

    private static final Logger LOGGER = Logger.getLogger(MetadataInitializer.class.getName());
    /**
     * Set when initializeDB finds SeqGenState already defined, and at the end of a successful
     * dd-xml load.
     */
    private static boolean isMickeyInitialized = false;
    /**
     * Read once at class load; every conf path below is built as this value plus "/conf".
     */
    public static String serverPath = Configuration.getString("app.home");
    
    public static void initializeDB() throws Exception {
        RelationalAPI relapi = RelationalAPI.getInstance();
        // The null check comes first, so table lookup only runs once a RelationalAPI instance
        // exists.
        if (relapi != null && (MetaDataUtil.getTableDefinitionByName("SeqGenState") != null)) {
            isMickeyInitialized = true;
            return;
        }
        PersistenceInitializer.initializeDBAndPers(serverPath + File.separator + "conf");
    }

    public static void initializeMetadata(boolean loadMetaFromDDXml) throws Exception {
        LOGGER.log(Level.INFO, "Initializing metadata.");
        if (loadMetaFromDDXml) {
            LOGGER.log(Level.INFO, "Initializing metadata from dd-xml's.");
            initializeMetadataFromDDXml();
        } else {
            initializeMetaData();
        }
    }

    private static void initializeMetadataFromDDXml() throws Exception {
        if (isMickeyInitialized) {
            LOGGER.log(Level.INFO, "Metadata has already been initialized!! hence ignoring!!");
            return;
        }
        String confPath = serverPath + File.separator + "conf";
        // The schema browser stays not ready until all modules load; if a load throws, it stays
        // false and the flag stays unset.
        SchemaBrowserUtil.setReady(false);
        List<String> moduleNames = getModuleNames(confPath);
        for (String moduleName : moduleNames) {
            // The Persistence module is skipped, compared without regard to case.
            if (moduleName.equalsIgnoreCase("Persistence")) {
                continue;
            }
            String moduleDir = confPath + File.separator + moduleName;
            // Each module's data dictionary is loaded before its personality.
            PersistenceInitializer.loadDD(moduleName, moduleDir, false);
            PersistenceInitializer.loadPersonality(moduleName, moduleDir);
        }
        SchemaBrowserUtil.setReady(true);
        isMickeyInitialized = true;
    }

    private static void initializeMetaData() throws Exception {
        if (isMickeyInitialized) {
            LOGGER.log(Level.INFO, "Metadata has already been initialized!! hence ignoring!!");
            return;
        }
        List<String> moduleNames = PersistenceInitializer.getModuleNames();
        for (String module : moduleNames) {
            if (!module.equalsIgnoreCase("persistence")) {
                PersistenceInitializer.loadModule(module, false, false);
            }
        }
    }

    private static List<String> getModuleNames(String confPath) throws Exception {
        ArrayList<String> moduleNames = new ArrayList<>();
        // "+" becomes %2B before decoding, so a literal plus in the path survives: "a+b" becomes
        // "a%2Bb", then decodes back to "a+b" rather than "a b".
        DataObject module = Xml2DoConverter.transform(new URL(URLDecoder.decode(new File(confPath + File.separator + "module.xml").toURI().toURL().toExternalForm().replace("+", "%2B"), "UTF8")));
        SortColumn col = new SortColumn("Module", "MODULEORDER", true);
        // Sorting ascending on MODULEORDER makes modules load in the order module.xml assigns.
        module.sortRows("Module", new SortColumn[]{col});
        Iterator<Row> iterator = module.getRows("Module", null);
        while (iterator.hasNext()) {
            Row curRow = iterator.next();
            moduleNames.add((String) curRow.get("MODULENAME"));
        }
        return moduleNames;
    }

    public static String initSrcDBType() {
        String sourceDB = PersistenceInitializer.getConfigurationValue("DBName");
        // For mds, the real type is DataSourcePlugIn's DefaultDSAdapter; otherwise DBName is
        // returned as is, possibly null.
        if (sourceDB != null && sourceDB.equalsIgnoreCase("mds")) {
            LOGGER.log(Level.INFO, "mds ::: {0}", PersistenceInitializer.getConfigurationProps("DataSourcePlugIn"));
            sourceDB = PersistenceInitializer.getConfigurationProps("DataSourcePlugIn").getProperty("DefaultDSAdapter");
        }
        return sourceDB;
    }
}
