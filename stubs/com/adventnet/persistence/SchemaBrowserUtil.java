// Stand-in for the host framework's schema browser: it only keeps the ready flag.
package com.adventnet.persistence;

public class SchemaBrowserUtil {

	private static boolean ready;

	public static void setReady(boolean isReady) {
		ready = isReady;
	}
}
