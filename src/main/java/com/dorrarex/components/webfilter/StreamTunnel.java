package com.dorrarex.components.webfilter;

import java.io.InputStream;
import java.io.OutputStream;

/** Copies one direction of a tunnelled (CONNECT) connection until either side closes. */
class StreamTunnel implements Runnable
{
	private final InputStream mInput;
	private final OutputStream mOutput;


	StreamTunnel(InputStream input, OutputStream output)
	{
		mInput = input;
		mOutput = output;
	}


	@Override
	public void run()
	{
		try
		{
			StreamUtilities.forward(mInput, mOutput);
		}
		catch(Exception ignore)
		{
			// the connection is gone; the other direction ends on its own
		}
	}
}
