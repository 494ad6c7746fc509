// Stand-in for the analyzer core (a small working replacement): the input settings; no input file is read, so each keeps its default.
package com.zoho.dbanalyzer.config;

public class InputConf {

	private final Common common = new Common();
	private final Data data = new Data();

	public Common getCommon() {
		return common;
	}

	public Data getData() {
		return data;
	}

	public static class Common {

		public boolean getLoadMetadataFromDdXml() {
			return true;
		}

		public String getDbSpecificHandler() {
			return null;
		}
	}

	public static class Data {

		public int getInMemoryRowSize() {
			return 1000;
		}
	}
}
