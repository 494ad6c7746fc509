/*
 * Helpers for the end-to-end tests, all working under HOME, which the app.home system property
 * must name. database() recreates a database from a params file and runs setup statements in it.
 * run() calls Starter.main in process with cleared options and captures its console output. The
 * diff helpers read HOME/diff files as sorted line sets.
 */
package com.zoho.dbanalyzer.mickey;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

/**
 * Makes the databases that the test home's params files name, and runs Starter as the command line does.
 */
final class TestSupport {

	static final String HOME = System.getProperty("app.home");

	static String params(String file) {
		return HOME + File.separator + file;
	}

	/**
	 * Drops and makes the database that the params file names, then runs the statements in it.
	 */
	static void database(String paramsFile, String... statements) throws Exception {
		Properties params = new Properties();
		try (Reader reader = new FileReader(params(paramsFile))) {
			params.load(reader);
		}
		String url = params.getProperty("url");
		String name = url.substring(url.lastIndexOf('/') + 1);
		boolean postgres = url.startsWith("jdbc:postgresql");
		String server = url.substring(0, url.lastIndexOf('/') + 1) + (postgres ? "postgres" : "");
		try (Connection connection = DriverManager.getConnection(server, params.getProperty("username"), params.getProperty("password"));
				Statement statement = connection.createStatement()) {
			// A database cannot be dropped over a connection to itself, hence the server URL;
			// FORCE ends other PostgreSQL sessions that would block the drop.
			statement.execute("DROP DATABASE IF EXISTS " + name + (postgres ? " WITH (FORCE)" : ""));
			statement.execute("CREATE DATABASE " + name);
		}
		try (Connection connection = DriverManager.getConnection(url, params.getProperty("username"), params.getProperty("password"));
				Statement statement = connection.createStatement()) {
			for (String sql : statements) {
				statement.execute(sql);
			}
		}
	}

	/**
	 * Runs Starter on an emptied diff dir and returns what it printed. The parsed options are static, so the
	 * last run's are cleared first, as a new process would have them.
	 */
	static String run(String... args) throws IOException {
		DbAnalyzer.Optional.compare = DbAnalyzer.Optional.consoleMode = DbAnalyzer.Optional.fileMode = DbAnalyzer.Optional.fileExtension = null;
		DbAnalyzer.Optional.Dependent.destDB = DbAnalyzer.Optional.Dependent.destParams = null;
		emptyDiffDir();
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			Starter.main(args);
		} finally {
			System.setOut(console);
		}
		// Echoed to the real console so that test logs still show the run.
		console.print(out);
		return out.toString();
	}

	static void emptyDiffDir() throws IOException {
		File[] files = new File(HOME, "diff").listFiles();
		// listFiles gives null for a missing diff directory, which is then treated as empty.
		for (File file : files != null ? files : new File[0]) {
			Files.delete(file.toPath());
		}
	}

	static Path diffFile(String name) {
		return Path.of(HOME, "diff", name);
	}

	static Set<String> diffLines(String name) throws IOException {
		// Throws NoSuchFileException when the file was not written.
		return new TreeSet<>(Files.readAllLines(diffFile(name)));
	}

	static Set<String> lines(String... lines) {
		// Set.of throws on duplicate lines, so expected lines must be distinct.
		return new TreeSet<>(Set.of(lines));
	}
}
