// Stand-in for the analyzer core (a small working replacement): holds the diffs of the schema and data threads and writes them under the diff dir.
package com.zoho.dbanalyzer.io;

import com.google.gson.Gson;
import com.zoho.dbanalyzer.model.diff.DataDiff;
import com.zoho.dbanalyzer.model.diff.Diff;
import com.zoho.dbanalyzer.model.diff.SchemaDiff;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

public class DiffWriter {

	private static final Gson GSON = new Gson();
	protected final List<SchemaDiff> schemaDiffs = new ArrayList<>();
	private final List<DataDiff> dataDiffs = new ArrayList<>();
	private final String diffDir;
	private final String format;
	private final boolean json;

	public DiffWriter(String diffDir, String format, String extension) {
		this.diffDir = diffDir;
		this.format = format;
		this.json = "json".equals(extension);
	}

	public synchronized void writeDiffToFile(Diff diff) {
		if (diff instanceof SchemaDiff) {
			schemaDiffs.add((SchemaDiff) diff);
		} else {
			dataDiffs.add((DataDiff) diff);
		}
	}

	public synchronized void addPendingSchemaDiffsToFile() throws IOException {
		write("schema_diff", schemaDiffs);
	}

	public synchronized void addPendingDataDiffsToFile() throws IOException {
		write("data_diff", dataDiffs);
	}

	/**
	 * Format full: a line per diff; summary: a line per table with its count; table: a file per table.
	 */
	private void write(String name, List<? extends Diff> diffs) throws IOException {
		Files.createDirectories(Path.of(diffDir));
		String extension = json ? ".json" : ".txt";
		Map<String, List<Diff>> tableVsDiffs = diffs.stream().collect(Collectors.groupingBy(Diff::getTable, TreeMap::new, Collectors.toList()));
		if ("table".equals(format)) {
			for (Map.Entry<String, List<Diff>> entry : tableVsDiffs.entrySet()) {
				Files.write(Path.of(diffDir, name + "_" + entry.getKey() + extension), lines(entry.getValue()));
			}
		} else if ("summary".equals(format)) {
			List<String> lines = tableVsDiffs.entrySet().stream().map(entry -> new TableSummary(entry.getKey(), entry.getValue().size()))
					.map(summary -> json ? GSON.toJson(summary) : summary.table() + ": " + summary.differences() + " differences").collect(Collectors.toList());
			Files.write(Path.of(diffDir, name + "_summary" + extension), lines);
		} else {
			Files.write(Path.of(diffDir, name + extension), lines(diffs));
		}
		diffs.clear();
	}

	private record TableSummary(String table, int differences) {
	}

	private List<String> lines(List<? extends Diff> diffs) {
		return diffs.stream().map(diff -> json ? GSON.toJson(diff) : diff.toString()).collect(Collectors.toList());
	}
}
