package com.evvania.libadminkit.proxy;

/**
 * This exception is thrown on unexpected response from server.
 */
public class UnexpectedResponseException extends ServerConnectionException {

	/**
	 * As a ServerConnectionException, this is also caught by any IOException handler.
	 */
	public UnexpectedResponseException() {
		super();
	}

	public UnexpectedResponseException(String detailMessage) {
		super(detailMessage);
	}

}
