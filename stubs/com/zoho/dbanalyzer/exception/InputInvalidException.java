// Stand-in for the analyzer core (a small working replacement): a wrong input, told to the user.
package com.zoho.dbanalyzer.exception;

public class InputInvalidException extends RuntimeException {

	public InputInvalidException(String message) {
		super(message);
	}
}
