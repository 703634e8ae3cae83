package com.dorrarex.components.webfilter;

import java.io.IOException;

/** The peer closed the connection, or it broke, before the exchange was complete. */
public class ConnectionClosedException extends IOException
{
	private static final long serialVersionUID = 1L;


	public ConnectionClosedException()
	{
		super("Connection closed");
	}


	public ConnectionClosedException(String message)
	{
		super(message);
	}
}
