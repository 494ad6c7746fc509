/*
 * Holds the picocli command model for the analyzer's command line. Every option is a static field,
 * so parsing writes class-level state that the getters read back. Any DbAnalyzer instance
 * therefore sees the last parse. The optional group carries the compare, console, file mode and
 * extension options, plus a nested group for the destination database. The help flag sits in its
 * own group.
 */
package com.zoho.dbanalyzer.mickey;

import picocli.CommandLine;

@CommandLine.Command(name = "DBAnalyzer.bat",  usageHelpWidth = 150, sortOptions = false)
class DbAnalyzer {
	@CommandLine.ArgGroup(exclusive = false, heading = "%nOptional Arguments%n" )
	Optional optional;
	/**
	 * With validate set to false, -h is not checked against the group rules.
	 */
	@CommandLine.ArgGroup (validate = false, heading = "%nCommandline Options%n" )
	CommandLineOptions cliOptions;
	/**
	 * An option left off the command line stays null. An option given without a value takes its
	 * fallback value.
	 */
	static class Optional {
		
		/**
		 * For example, "-c" alone gives "both", "-c data" gives "data", and no -c leaves compare
		 * null.
		 */
		@CommandLine.Option(names = { "-c", "--compare" }, arity = "0..1", fallbackValue = "both", description = "Compare mode - both[default], schema, data, if specified without parameter: ${FALLBACK-VALUE}")
		public static String compare;

		@CommandLine.Option(names = { "-C", "--consoleMode" }, arity = "0..1", fallbackValue = "summary", description = "Console mode - summary[default], silent, verbose, if specified without parameter: ${FALLBACK-VALUE}")
		public static String consoleMode;
		
		@CommandLine.Option(names = { "-f", "--fileMode" }, arity = "0..1", fallbackValue = "full", description = "Output file mode - full[default], summary, table, if specified without parameter: ${FALLBACK-VALUE}")
		public static String fileMode;
		
		@CommandLine.Option(names = { "-e", "--fileExtension" }, arity = "0..1", fallbackValue = "text", description = "Output file extension - text[default], json, if specified without parameter: ${FALLBACK-VALUE}")
		public static String fileExtension;
		
		/**
		 * Both options in this non-exclusive group are required together, so -D without -d fails
		 * parsing, while giving neither is accepted.
		 */
		@CommandLine.ArgGroup (exclusive = false)
		Dependent dependent;
		
		static class Dependent {
			@CommandLine.Option(names = { "-D", "--destDB" }, description = "Destination database type - postgres, mysql, mssql" , required = true)
			public static String destDB;
			
			@CommandLine.Option(names = { "-d", "--destParams" }, description = "destination database params file path" , required = true)
			public static String destParams;
		}
	}
	
	static class CommandLineOptions {
		@CommandLine.Option(names = {"-h", "--help"}, usageHelp = true, description = "Display this help and exit")
		public static boolean help;
	}
	
	/**
	 * These getters return the static parsed values rather than per-instance state.
	 */
	protected String getDestDB()
	{
		return Optional.Dependent.destDB;
	}
	
	protected String getDestParams()
	{
		return Optional.Dependent.destParams;
	}
	
	protected String getCompare()
	{
		return Optional.compare;
	}
	
	protected String getConsoleMode()
	{
		return Optional.consoleMode;
	}
	
	protected String getFileMode()
	{
		return Optional.fileMode;
	}
	
	protected String getFileExtension()
	{
		return Optional.fileExtension;
	}
	
	protected boolean isHelp()
	{
		return CommandLineOptions.help;
	}
	
	/**
	 * Starter logs this string; the help flag is not included.
	 */
	@Override
	public String toString() {
		return "DbAnalyzer [destDB=" + Optional.Dependent.destDB + ", destParams=" + Optional.Dependent.destParams + ", compare=" + Optional.compare + ", consoleMode="
				+ Optional.consoleMode + ", fileMode=" + Optional.fileMode + ", fileExtension=" + Optional.fileExtension + "]";
	}
}
