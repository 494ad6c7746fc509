/*
 * Gives a comparison its source-side and destination-side database adapters.
 */
package com.zoho.dbanalyzer.mickey.adapter;

import com.adventnet.db.adapter.DBAdapter;

public interface DBAdapterHandler {

    DBAdapter getSrcDBAdapter();

    DBAdapter getDestDBAdapter();

}
