package com.norsavia.remoting.network;

import java.io.IOException;

/**
 * Class that handles client connection
 */
public interface IConnection {
	/**
	 * Connect to object's stub
	 * @param address stub name
	 */
	public void connect(String address) throws IOException;
	public void send(byte[] data);
	/**
	 * Returns one framed message as raw bytes, header included.
	 */
	public byte[] recv() throws IOException;
	public void close() throws IOException;
}
