package com.dorrarex.components.webfilter;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

public final class StreamUtilities
{
	private static final int BUFFER_SIZE = 8192;


	private StreamUtilities()
	{
	}


	/** Closes the object if there is one, ignoring any failure. */
	public static void silentClose(Closeable closeable)
	{
		if(closeable != null)
		{
			try
			{
				closeable.close();
			}
			catch(Exception ignore)
			{
			}
		}
	}


	/** Copies the input into the output until the input ends; returns the bytes copied. */
	public static long forward(InputStream input, OutputStream output) throws IOException
	{
		byte[] buffer = new byte[BUFFER_SIZE];
		long total = 0;
		int read;
		while((read = input.read(buffer)) != -1)
		{
			if(read > 0)
			{
				output.write(buffer, 0, read);
				total += read;
			}
		}
		output.flush();
		return total;
	}


	/**
	 * Copies exactly count bytes; throws ConnectionClosedException when the input ends before
	 * that.
	 */
	public static void forward(InputStream input, OutputStream output, long count) throws IOException
	{
		byte[] buffer = new byte[BUFFER_SIZE];
		long left = count;
		while(left > 0)
		{
			int read = input.read(buffer, 0, (int)Math.min(buffer.length, left));
			if(read == -1)
			{
				throw new ConnectionClosedException();
			}
			if(read > 0)
			{
				output.write(buffer, 0, read);
				left -= read;
			}
		}
		output.flush();
	}


	/**
	 * Reads one line ended by LF (a CR before it is dropped), in ISO-8859-1. Returns null for an
	 * empty line and when the input ends before any byte of the line.
	 */
	public static String readLine(InputStream input) throws IOException
	{
		ByteArrayOutputStream line = new ByteArrayOutputStream(128);
		int data;
		boolean any = false;
		while((data = input.read()) != -1)
		{
			any = true;
			if(data == '\n')
			{
				break;
			}
			line.write(data);
		}
		if(!any)
		{
			return null;
		}
		byte[] bytes = line.toByteArray();
		int length = bytes.length;
		if(length > 0 && bytes[length - 1] == '\r')
		{
			length--;
		}
		return length == 0 ? null : new String(bytes, 0, length, Charset.forName("ISO-8859-1"));
	}


	/** Reads the whole input into memory. */
	public static byte[] toByteArray(InputStream input) throws IOException
	{
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		forward(input, output);
		return output.toByteArray();
	}
}
