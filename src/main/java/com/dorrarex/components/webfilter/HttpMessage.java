/*
 * Holds the start line and headers of an HTTP message, plus the framing facts derived from them:
 * content length, chunked encoding and keep-alive. The input is wrapped in a buffer that is kept,
 * so the body must be read through getInputStream, not from the raw stream. writeInto sends only
 * the start line and headers; subclasses add the body.
 */
package com.dorrarex.components.webfilter;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

class HttpMessage
{
	public static final byte[] LINE_FEED = "\r\n".getBytes(Charset.defaultCharset());

	private final String mMessage;
	private final HttpHeaders mHeaders;
	private final int mContentLength;
	private final boolean mChunked;
	private final InputStream mInput;
	private boolean mKeepAlive;


	HttpMessage(InputStream input) throws IOException
	{
		mInput = new BufferedInputStream(input, 1024);
		mMessage = StreamUtilities.readLine(mInput);
		if(mMessage == null)
		{
			// A null first line means the peer closed before sending a message.
			throw new ConnectionClosedException();
		}
		mHeaders = new HttpHeaders(mInput);
		mKeepAlive = getKeepAlive();
		String length = getRequestHeader("Content-Length");
		// A missing header gives "" and so -1; a non-numeric value throws NumberFormatException
		// out of the constructor.
		mContentLength = (length.length() > 0) ? Integer.parseInt(length) : -1;
		// Chunking counts only without Content-Length, so a message carrying both is treated as
		// length-delimited.
		mChunked = (mContentLength == -1) && getRequestHeader("Transfer-Encoding").equalsIgnoreCase("chunked");
	}


	private boolean getKeepAlive()
	{
		return !getRequestHeader("Connection").equalsIgnoreCase("Close") && 
			   !getRequestHeader("Proxy-Connection").equalsIgnoreCase("Close");
	}


	void clearKeepAlive()
	{
		mKeepAlive = false;
	}


	int contentLength()
	{
		return mContentLength;
	}


	HttpHeaders getHeaders()
	{
		return mHeaders;
	}


	protected InputStream getInputStream()
	{
		return mInput;
	}


	protected String getMessage()
	{
		return mMessage;
	}


	public String getRequestHeader(String key)
	{
		return mHeaders.hasValue(key) ? mHeaders.getValue(key) : "";
	}


	boolean isChunked()
	{
		return mChunked;
	}


	boolean keepAlive()
	{
		return mKeepAlive;
	}


	void writeInto(OutputStream stream) throws IOException
	{
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		output.write(mMessage.getBytes(Charset.defaultCharset()));
		output.write(LINE_FEED);
		mHeaders.writeInto(output);
		// Buffering the head sends it to the stream in a single write.
		stream.write(output.toByteArray());
		stream.flush();
	}
}
