/*
 * Looks up adapters through DataSourceManager. The source side uses fixed data source names, and
 * the destination side uses the name given at construction.
 */
package com.zoho.dbanalyzer.mickey.adapter;

import com.adventnet.db.adapter.DBAdapter;
import com.adventnet.ds.DataSourceManager;

public class DefaultDBAdapterHandlerImpl implements DBAdapterHandler {

    private final String destDB;

    public DefaultDBAdapterHandlerImpl(String destDB) {
        this.destDB = destDB;
    }

    @Override
    public DBAdapter getSrcDBAdapter() {
        // Uses the RelationalAPI data source when one is registered and otherwise falls back to
        // the default one; the cast assumes the returned adapter is a DBAdapter.
        return (DBAdapter) (DataSourceManager.getDataSource("RelationalAPI") != null ?
                DataSourceManager.getDSAdapter("RelationalAPI") : DataSourceManager.getDSAdapter("default"));
    }

    @Override
    public DBAdapter getDestDBAdapter() {
        return (DBAdapter) DataSourceManager.getDSAdapter(destDB);
    }
}
