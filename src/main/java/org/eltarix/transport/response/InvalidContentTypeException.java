/*
 * Signals a response content type that differs from the expected ones, or wraps an underlying
 * cause.
 */
package org.eltarix.transport.response;

import app.util.SharedHelpers;

import java.util.Arrays;

public class InvalidContentTypeException extends ContentException {

	private static final long serialVersionUID = 8144078591967730995L;
	
	public InvalidContentTypeException(final String actual, final String... expected) {
		// The expected types are formatted by Arrays.toString as "[a, b]", then joined with the
		// actual type through SharedHelpers.concatStrings4.
		super(SharedHelpers.concatStrings4("Expected ", Arrays.toString(expected), ", but was ", actual));
	}
	
	public InvalidContentTypeException(final Throwable e) {
		super(e);
	}

}
