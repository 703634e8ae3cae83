/*
 * Creates a LocalSocketConnection and connects it; a failed connect is printed and yields null
 * instead of an exception.
 */
package com.norsavia.remoting.network;

import java.io.IOException;

public class LocalSocketConnectionFactory implements IConnectionFactory {

	public IConnection getConnection(String token, IConnectionObserver observer)  {
		LocalSocketConnection connection = new LocalSocketConnection(observer);
		try {
			connection.connect(token);
		} catch (IOException e) {
			connection = null;
			e.printStackTrace();
		}
		return connection;
	}

}
