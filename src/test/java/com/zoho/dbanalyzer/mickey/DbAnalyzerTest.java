/*
 * Parses options only: a -c followed by another option falls back to both, and -D without -d is
 * refused by picocli, which names the missing required option.
 */
package com.zoho.dbanalyzer.mickey;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import picocli.CommandLine;

class DbAnalyzerTest {

	@Test
	void optionWithoutValueTakesFallbackAndDestinationNeedsParams() {
		DbAnalyzer dbAnalyzer = new DbAnalyzer();
		// -D follows -c directly, so -c gets no value.
		new CommandLine(dbAnalyzer).parseArgs("-c", "-D", "postgres", "-d", "x.conf");
		assertEquals("both", dbAnalyzer.getCompare());
		assertEquals("postgres", dbAnalyzer.getDestDB());

		CommandLine.ParameterException refused = assertThrows(CommandLine.ParameterException.class,
				() -> new CommandLine(new DbAnalyzer()).parseArgs("-D", "postgres"));
		assertEquals("Error: Missing required argument(s): --destParams=<destParams>", refused.getMessage());
	}
}
