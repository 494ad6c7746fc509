// Stand-in for the host framework's query error.
package com.adventnet.ds.query;

public class QueryConstructionException extends Exception {
}
