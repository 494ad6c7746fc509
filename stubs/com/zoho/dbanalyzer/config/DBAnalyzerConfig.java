// Stand-in for the analyzer core (a small working replacement): one run's settings, checked and defaulted.
package com.zoho.dbanalyzer.config;

import com.zoho.dbanalyzer.exception.InputInvalidException;
import com.zoho.dbanalyzer.model.DBType;
import com.zoho.dbanalyzer.progress.ProgressNotifier;
import com.zoho.dbanalyzer.utils.PropertyFileUtil;

import java.io.File;
import java.util.Arrays;
import java.util.Properties;

public class DBAnalyzerConfig {

	private static String compare;
	private final InputConf inputConf = new InputConf();
	private final ProgressNotifier progressNotifier;
	private final DBType destDbType;
	private final Properties destDBProperties;
	private final String diffDirPath;
	private final String fileWriterFormat;
	private final String fileExtension;

	/**
	 * A null value takes the first allowed one as its default.
	 */
	public DBAnalyzerConfig(ConfigBuilder builder) {
		compare = valueOf("compare mode", builder.compare, "both", "schema", "data");
		progressNotifier = new ProgressNotifier(valueOf("console mode", builder.consoleMode, "summary", "silent", "verbose"));
		fileWriterFormat = valueOf("file mode", builder.fileWriterFormat, "full", "summary", "table", "serialize");
		fileExtension = valueOf("file extension", builder.fileExtension, "text", "json");
		destDbType = DBType.getDBType(builder.destDB);
		destDBProperties = destDbType != null ? PropertyFileUtil.validateAndReadDBProperties(destDbType, builder.destDBParamsPath) : null;
		diffDirPath = builder.baseDir + File.separator + "diff";
	}

	private static String valueOf(String name, String value, String... allowed) {
		if (value == null) {
			return allowed[0];
		}
		return Arrays.stream(allowed).filter(value::equalsIgnoreCase).findFirst()
				.orElseThrow(() -> new InputInvalidException("Invalid " + name + ": " + value + ", expected one of " + Arrays.toString(allowed)));
	}

	public static boolean isSchemaCompare() {
		return !"data".equals(compare);
	}

	public static boolean isDataCompare() {
		return !"schema".equals(compare);
	}

	/**
	 * One table list serves both schema and data.
	 */
	public static boolean isCommonTableInput() {
		return true;
	}

	public static int getWorkerPoolSize() {
		return 4;
	}

	public InputConf getInputConf() {
		return inputConf;
	}

	public ProgressNotifier getProgressNotifier() {
		return progressNotifier;
	}

	public DBType getDestDbType() {
		return destDbType;
	}

	public Properties getDestDBProperties() {
		return destDBProperties;
	}

	public String getDiffDirPath() {
		return diffDirPath;
	}

	public String getFileWriterFormat() {
		return fileWriterFormat;
	}

	public String getFileExtension() {
		return fileExtension;
	}

	public static class ConfigBuilder {

		private String destDB;
		private String destDBParamsPath;
		private String consoleMode;
		private String compare;
		private String fileWriterFormat;
		private String fileExtension;
		private String baseDir;

		/**
		 * The source database is the one of the persistence settings, so its type and params are not kept.
		 */
		public ConfigBuilder setSourceDB(String sourceDB) {
			return this;
		}

		public ConfigBuilder setSourceDBParamsPath(String sourceDBParamsPath) {
			return this;
		}

		public ConfigBuilder setDestDB(String destDB) {
			this.destDB = destDB;
			return this;
		}

		public ConfigBuilder setDestDBParamsPath(String destDBParamsPath) {
			this.destDBParamsPath = destDBParamsPath;
			return this;
		}

		public ConfigBuilder setConsoleMode(String consoleMode) {
			this.consoleMode = consoleMode;
			return this;
		}

		public ConfigBuilder setCompare(String compare) {
			this.compare = compare;
			return this;
		}

		public ConfigBuilder setFileWriterFormat(String fileWriterFormat) {
			this.fileWriterFormat = fileWriterFormat;
			return this;
		}

		public ConfigBuilder setFileExtension(String fileExtension) {
			this.fileExtension = fileExtension;
			return this;
		}

		public ConfigBuilder setBaseDir(String baseDir) {
			this.baseDir = baseDir;
			return this;
		}
	}
}
