/*
 * Creates a connection for an address, reporting events to the observer.
 */
package com.norsavia.remoting.network;

public interface IConnectionFactory {
	public IConnection getConnection(String address,IConnectionObserver observer);

}
