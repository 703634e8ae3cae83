package com.norsavia.remoting.network;

/**
 * Class for accepting client connections
 */
public interface ITransport {
	/**
	 * The observer receives state changes for the accepted connections.
	 */
	public void listen(IConnectionObserver observer, int backlog);
	public IConnection accept();
}
