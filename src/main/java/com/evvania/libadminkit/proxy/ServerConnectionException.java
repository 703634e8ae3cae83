/*
 * IOException subtype for server connection failures; UnexpectedResponseException extends it, so
 * catching it also catches unexpected responses.
 */
package com.evvania.libadminkit.proxy;

import java.io.IOException;

public class ServerConnectionException extends IOException {

	public ServerConnectionException() {
		super();
	}

	public ServerConnectionException(String detailMessage) {
		super(detailMessage);
	}

	public ServerConnectionException(Throwable throwable) {
		super(throwable);
	}

}
