// Stand-in for the analyzer core (a small working replacement): what the source database's schema is compared with.
package com.zoho.dbanalyzer.schema;

public enum SchemaComparatorType {
	DATABASE_VS_DATABASE, METADATA_VS_DATABASE
}
