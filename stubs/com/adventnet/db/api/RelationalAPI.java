// Stand-in for the host framework's relational API: queries are left as they are.
package com.adventnet.db.api;

import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.SelectQuery;

public class RelationalAPI {

	private static final RelationalAPI INSTANCE = new RelationalAPI();

	public static RelationalAPI getInstance() {
		return INSTANCE;
	}

	public void setDataType(SelectQuery query) throws QueryConstructionException {
	}

	public SelectQuery getModifiedQuery(SelectQuery query) throws QueryConstructionException {
		return query;
	}
}
