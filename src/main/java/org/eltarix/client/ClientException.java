package org.eltarix.client;

/**
 * An exception which is thrown upon an error within SCEP, or a subsidiary service.
 * 
 */
public class ClientException extends Exception {
	
	private static final long serialVersionUID = 7816512700272498106L;

	public ClientException(final Throwable e) {
		super(e);
	}
	
	public ClientException(final String message) {
		super(message);
	}

}
