/*
 * Callbacks for connection events; LocalSocketConnection calls connectionLost whenever its send or
 * receive fails.
 */
package com.norsavia.remoting.network;

/**
 * Class for catching connection state changes
 */
public interface IConnectionObserver {
	public void connectionLost(IConnection connection);
	public void connectionError(IConnection connection);
	public void dataReceived(IConnection connection);
	public void readyToSend(IConnection connection);
	public void connectionAccept(IConnection connection);

}
