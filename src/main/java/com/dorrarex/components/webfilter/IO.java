/*
 * Pairs an input and an output stream so handlers take one side of a connection as a single
 * argument; the constructor rejects null for either.
 */
package com.dorrarex.components.webfilter;

import java.io.InputStream;
import java.io.OutputStream;

public class IO
{
	private final InputStream mInput;
	private final OutputStream mOutput;


	public IO(final InputStream input, final OutputStream output)
	{
		if(input == null || output == null)
		{
			throw new NullPointerException();
		}
		mInput = input;
		mOutput = output;
	}


	public InputStream getInputStream()
	{
		return mInput;
	}


	public OutputStream getOutputStream()
	{
		return mOutput;
	}
}
