/*
 * Adds the status code and body relaying for the response to a given Request. writeInto sends the
 * head and then the body: chunk by chunk when chunked, exactly Content-Length bytes when a length
 * is given, or everything until the stream ends when the length is unknown. A response that cannot
 * have a body sends none.
 */
package com.dorrarex.components.webfilter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

class HttpResponse extends HttpMessage
{
	private final Request mRequest;
	private final int mResponseCode;


	HttpResponse(InputStream input, Request request) throws IOException
	{
		super(input);
		if(request == null)
		{
			throw new NullPointerException();
		}
		mRequest = request;
		mResponseCode = parseResponseCode();
	}


	private int parseResponseCode()
	{
		int code = 0;
		try
		{
			// The code is the second space-separated token, so "HTTP/1.1 404 Not Found" gives 404;
			// a missing or non-numeric token leaves 0.
			code = Integer.parseInt(getMessage().split(" ")[1]);
		}
		catch(RuntimeException ignore)
		{			
		}
		return code;
	}


	private int peekChunkSize(OutputStream output) throws IOException
	{
		String line = StreamUtilities.readLine(getInputStream());
		try
		{
			// The size is parsed as hex and written again in plain form, so "001A" goes out as
			// "1a"; a line with chunk extensions fails to parse and raises the IOException.
			int chunkSize = Integer.parseInt(line.trim(), 16);
			String chunk = Integer.toHexString(chunkSize);
			output.write(chunk.getBytes(Charset.defaultCharset()));
			output.write(LINE_FEED);
			return chunkSize;
		}
		catch(Exception ex)
		{
			throw new IOException("Invalid chunk size");
		}
	}


	int getResponseCode()
	{
		return mResponseCode;
	}


	boolean mayHaveBody()
	{
		// A code of 0 from an unparsable status line still allows a body.
		return mRequest.getMethod() != Request.Method.HEAD &&
			 ((mResponseCode < 100) || (mResponseCode >= 200)) &&
			 (mResponseCode != 204) &&
			 (mResponseCode != 304);
	}


	@Override
	void writeInto(OutputStream stream) throws IOException
	{
		super.writeInto(stream);
		if(isChunked())
		{
			InputStream input = getInputStream();
			int chunkSize = peekChunkSize(stream);
			while(chunkSize > 0)
			{
				StreamUtilities.forward(input, stream, chunkSize);
				// Consumes the CRLF after the chunk data, then writes one in its place.
				StreamUtilities.readLine(input);//delimeter
				stream.write(LINE_FEED);
				chunkSize = peekChunkSize(stream);
			}
			// After the zero-size chunk, trailer lines up to the blank line are parsed and
			// relayed, which also writes the final blank line.
			HttpHeaders headers = new HttpHeaders(input);
			headers.writeInto(stream);
		}
		else if(mayHaveBody())
		{
			int contentLength = contentLength();
			if(contentLength > 0)
			{
				StreamUtilities.forward(getInputStream(), stream, contentLength());
			}
			else if(contentLength != 0)
			{
				// A length of -1 means unknown, so the body is copied until the server closes.
				StreamUtilities.forward(getInputStream(), stream);
			}
		}
	}
}
