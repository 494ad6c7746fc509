/*
 * Runs the comparison for the STOCK module alone and checks that only that module's tables give
 * diffs and that the returned list cannot be changed.
 */
package com.zoho.dbanalyzer.mickey;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.zoho.dbanalyzer.model.diff.SchemaDiff;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class DBAnalyzerComparatorTest {

	@Test
	void modulesFilterTheComparedTables() throws Exception {
		TestSupport.database("conf/database_params.conf", "CREATE TABLE customers (id INT PRIMARY KEY, name VARCHAR(20), phone VARCHAR(20))",
				"CREATE TABLE items (id INT PRIMARY KEY, qty INT, extra INT)", "CREATE TABLE audit_log (id INT)");

		List<SchemaDiff> diffs = DBAnalyzerComparator.compare(List.of("STOCK"));

		// The source customers table has a phone column that the Customers definition lacks, so
		// the absence of that diff shows Customers was left out.
		assertEquals(List.of("Items.extra COLUMN_ONLY_IN_SOURCE source: INTEGER destination: null"),
				diffs.stream().map(SchemaDiff::toString).collect(Collectors.toList()));
		assertThrows(UnsupportedOperationException.class, () -> diffs.add(diffs.get(0)));
	}
}
