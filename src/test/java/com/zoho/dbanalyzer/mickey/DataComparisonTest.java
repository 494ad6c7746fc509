/*
 * Runs the whole tool against a source and a destination database made afresh for each test, and
 * checks the data diff file, the schema diff file and what reaches the console. Diff files are
 * read as sorted sets of lines, so the order in which the tool writes them does not matter. The
 * MySQL test shows that rows matched by key still pair up when the destination orders text keys
 * differently.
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
import java.util.Set;

import org.junit.jupiter.api.Test;

class DataComparisonTest {

	private static final String SOURCE = "conf/database_params.conf";
	/**
	 * tags has different primary keys on each side, so its rows are not compared: ids 1 and 2 give
	 * no row diffs, only this key line.
	 */
	private static final Set<String> DATA_DIFFS = lines(
			"customers ROW_ONLY_IN_SOURCE source: {id=1, name=Ann, email=a@x} destination: null key: {id=1}",
			"customers.name VALUE_DIFFERENT source: Bob destination: Rob key: {id=2}",
			"customers ROW_ONLY_IN_DESTINATION source: null destination: {id=4, name=Di, email=null} key: {id=4}",
			"notes.body VALUE_DIFFERENT source: b destination: c key: {id=2}",
			"tags PRIMARY_KEYS_DIFFERENT source: [id] destination: [name]");

	/**
	 * Customers has a definition in the test home's dictionaries, notes has none.
	 */
	private static void sourceAndDestination() throws Exception {
		// Row 3 is the same on both sides, NULL email included, so it must give no diff.
		database(SOURCE, "CREATE TABLE customers (id INT PRIMARY KEY, name VARCHAR(20), email VARCHAR(40))",
				"INSERT INTO customers VALUES (1, 'Ann', 'a@x'), (2, 'Bob', 'b@x'), (3, 'Cy', NULL)",
				"CREATE TABLE notes (id INT PRIMARY KEY, body TEXT)", "INSERT INTO notes VALUES (1, 'a'), (2, 'b')",
				"CREATE TABLE tags (id INT PRIMARY KEY, name VARCHAR(10))", "INSERT INTO tags VALUES (1, 'x')");
		database("dest.conf", "CREATE TABLE customers (id INT PRIMARY KEY, name VARCHAR(20), email VARCHAR(40))",
				"INSERT INTO customers VALUES (2, 'Rob', 'b@x'), (3, 'Cy', NULL), (4, 'Di', NULL)",
				"CREATE TABLE notes (id INT PRIMARY KEY, body TEXT)", "INSERT INTO notes VALUES (1, 'a'), (2, 'c')",
				"CREATE TABLE tags (id INT, name VARCHAR(10) PRIMARY KEY)", "INSERT INTO tags VALUES (2, 'x')");
	}

	@Test
	void dataComparedWithDestination() throws Exception {
		sourceAndDestination();
		run("-D", "postgres", "-d", params("dest.conf"), "-c", "data");

		assertEquals(DATA_DIFFS, diffLines("data_diff.txt"));
		// Data only, so no schema file is written.
		assertFalse(Files.exists(diffFile("schema_diff.txt")));
	}

	@Test
	void schemaAndDataTogether() throws Exception {
		sourceAndDestination();
		// No -c option, so both comparisons run and both files are expected.
		String console = run("-D", "postgres", "-d", params("dest.conf"));

		assertEquals(DATA_DIFFS, diffLines("data_diff.txt"));
		// The schema diff holds only the key change, as both sides define the same columns and
		// types.
		assertEquals(lines("tags PRIMARY_KEYS_DIFFERENT source: [id] destination: [name]"), diffLines("schema_diff.txt"));
		assertTrue(console.contains("Database Comparison Completed successfully"), console);
	}

	@Test
	void mysqlDestinationSortsTextKeysItsWay() throws Exception {
		// Source keys a_b, 'a c' and c against destination keys a_b, 'a c' and b: 'a c' must still
		// pair up despite ordering differences over spaces and underscores, giving a value diff,
		// while c and b stay one-sided.
		database(SOURCE, "CREATE TABLE codes (code VARCHAR(20) PRIMARY KEY, label VARCHAR(40))",
				"INSERT INTO codes VALUES ('a_b', 'one'), ('a c', '2'), ('c', 'x')");
		database("maria.conf", "CREATE TABLE codes (code VARCHAR(20) PRIMARY KEY, label VARCHAR(40))",
				"INSERT INTO codes VALUES ('a_b', 'one'), ('a c', 'two'), ('b', 'three')");
		run("-D", "mysql", "-d", params("maria.conf"), "-c", "data");

		assertEquals(lines("codes.label VALUE_DIFFERENT source: 2 destination: two key: {code=a c}",
				"codes ROW_ONLY_IN_SOURCE source: {code=c, label=x} destination: null key: {code=c}",
				"codes ROW_ONLY_IN_DESTINATION source: null destination: {code=b, label=three} key: {code=b}"), diffLines("data_diff.txt"));
	}

	@Test
	void dataWithoutDestinationIsRefused() throws Exception {
		String console = run("-c", "data");

		assertTrue(console.startsWith("To compare data, Destination DB must be specified\n"), console);
		// Refused before any comparison, so neither diff file exists.
		assertFalse(Files.exists(diffFile("data_diff.txt")) || Files.exists(diffFile("schema_diff.txt")));
	}
}
