/*
 * Runs the tool end to end, first with no destination, so the source is compared with the test
 * home's data dictionaries, and then with a postgres destination, and checks the schema diff files
 * and the console. It also covers the output format, file extension and console mode options, a
 * destination that cannot be reached and a diff directory that cannot be used. Diff files are read
 * as sorted sets of lines.
 */
package com.zoho.dbanalyzer.mickey;

import static com.zoho.dbanalyzer.mickey.TestSupport.database;
import static com.zoho.dbanalyzer.mickey.TestSupport.diffFile;
import static com.zoho.dbanalyzer.mickey.TestSupport.diffLines;
import static com.zoho.dbanalyzer.mickey.TestSupport.lines;
import static com.zoho.dbanalyzer.mickey.TestSupport.params;
import static com.zoho.dbanalyzer.mickey.TestSupport.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class SchemaComparisonTest {

	private static final String SOURCE = "conf/database_params.conf";

	/**
	 * Against the test home's dictionaries: Customers (id, name, email), the template Orders (id, amount), Products,
	 * and Items.
	 */
	private static void sourceAgainstMetadata() throws Exception {
		// orders_5 is an instance of the template Orders, so only its extra note column differs;
		// audit_log has no definition and gives nothing.
		database(SOURCE, "CREATE TABLE customers (id INT PRIMARY KEY, name INT, phone VARCHAR(20))",
				"CREATE TABLE orders_5 (id INT PRIMARY KEY, amount NUMERIC(10, 2), note TEXT)",
				"CREATE TABLE items (id INT PRIMARY KEY, qty INT)", "CREATE TABLE audit_log (id INT)");
	}

	@Test
	void sourceComparedWithMetadata() throws Exception {
		sourceAgainstMetadata();
		String console = run();

		// Products is defined but absent from the source, so it gives a table diff and no column
		// diffs.
		assertEquals(lines("Customers.name DATA_TYPE_DIFFERENT source: INTEGER destination: VARCHAR",
				"Customers.email COLUMN_ONLY_IN_DESTINATION source: null destination: VARCHAR",
				"Customers.phone COLUMN_ONLY_IN_SOURCE source: VARCHAR destination: null",
				"Orders_5.note COLUMN_ONLY_IN_SOURCE source: VARCHAR destination: null",
				"Products TABLE_ONLY_IN_DESTINATION source: null destination: null"), diffLines("schema_diff.txt"));
		// The success line must be the last line and follow at least one other, with whole
		// seconds.
		assertTrue(console.strip().matches("(?s).*\nDatabase Comparison Completed successfully in \\d+ seconds"), console);
	}

	@Test
	void sourceComparedWithDestination() throws Exception {
		database(SOURCE, "CREATE TABLE customers (id INT PRIMARY KEY, name VARCHAR(20), phone VARCHAR(20))",
				"CREATE TABLE notes (id INT, body TEXT)", "CREATE TABLE tags (id INT PRIMARY KEY, name VARCHAR(10))",
				"CREATE TABLE only_source (id INT)");
		database("dest.conf", "CREATE TABLE customers (id INT PRIMARY KEY, name VARCHAR(20), email VARCHAR(40))",
				"CREATE TABLE notes (id BIGINT, body TEXT)", "CREATE TABLE tags (id INT, name VARCHAR(10) PRIMARY KEY)",
				"CREATE TABLE only_destination (id INT)");
		// Schema only, so no data file is expected.
		run("-D", "postgres", "-d", params("dest.conf"), "-c", "schema");

		// Table names keep the database's lower case here; notes.id INT against BIGINT is a type
		// diff.
		assertEquals(lines("customers.phone COLUMN_ONLY_IN_SOURCE source: VARCHAR destination: null",
				"customers.email COLUMN_ONLY_IN_DESTINATION source: null destination: VARCHAR",
				"notes.id DATA_TYPE_DIFFERENT source: INTEGER destination: BIGINT",
				"tags PRIMARY_KEYS_DIFFERENT source: [id] destination: [name]",
				"only_source TABLE_ONLY_IN_SOURCE source: null destination: null",
				"only_destination TABLE_ONLY_IN_DESTINATION source: null destination: null"), diffLines("schema_diff.txt"));
		assertFalse(Files.exists(diffFile("data_diff.txt")));
	}

	@Test
	void outputChoices() throws Exception {
		sourceAgainstMetadata();

		String console = run("-f", "summary");
		// Customers' count of 3 is its type, missing and extra column diffs together.
		assertEquals(lines("Customers: 3 differences", "Orders_5: 1 differences", "Products: 1 differences"), diffLines("schema_diff_summary.txt"));
		// Without verbose mode the initializing message stays off the console.
		assertFalse(console.contains("Initializing metadata."), console);

		run("-f", "table");
		// Table format writes one file per table that has a diff.
		assertEquals(3, Files.readAllLines(diffFile("schema_diff_Customers.txt")).size());
		assertEquals(lines("Products TABLE_ONLY_IN_DESTINATION source: null destination: null"), diffLines("schema_diff_Products.txt"));

		run("-e", "json");
		// The table diff carries only table and type, with no null fields.
		assertTrue(diffLines("schema_diff.json").contains("{\"table\":\"Products\",\"type\":\"TABLE_ONLY_IN_DESTINATION\"}"));

		// Silent mode prints nothing, not even the success line.
		assertEquals("", run("-C", "silent"));
		console = run("-C", "verbose");
		assertTrue(console.contains("Initializing metadata.") && console.contains("Comparing schema of the table Customers"), console);
	}

	@Test
	void unreachableDestinationEndsTheRun() throws Exception {
		sourceAgainstMetadata();
		String console = run("-D", "postgres", "-d", params("unreachable.conf"));

		assertTrue(console.startsWith("Unable to connect to the destination database: "), console);
		assertTrue(console.endsWith("Error during Database comparison...\n"), console);
		// The failed connection leaves neither a stack trace on the console nor a schema file.
		assertFalse(console.contains("\tat ") || Files.exists(diffFile("schema_diff.txt")), console);
	}

	@Test
	void failureInTheComparisonIsReported() throws Exception {
		sourceAgainstMetadata();
		Path diffDir = Path.of(TestSupport.HOME, "diff");
		// Emptied first because Files.deleteIfExists throws on a non-empty directory.
		TestSupport.emptyDiffDir();
		Files.deleteIfExists(diffDir);
		// A plain file where the diff directory belongs makes the comparison fail, so the general
		// failure message is expected.
		Files.createFile(diffDir);
		try {
			String console = run();
			assertTrue(console.endsWith("Error during Database comparison...Please check logs.\n"), console);
			assertFalse(console.contains("Completed successfully"), console);
		} finally {
			// Removed so that later runs are not blocked by the file.
			Files.delete(diffDir);
		}
	}
}
