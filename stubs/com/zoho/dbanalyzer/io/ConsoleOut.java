// Stand-in for the analyzer core (a small working replacement): the console, standard output.
package com.zoho.dbanalyzer.io;

public class ConsoleOut {

	public static void println(String message) {
		System.out.println(message);
	}
}
