package com.dorrarex.components.webfilter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An HTTP request read from a client of the web filter. A client that takes the filter for its
 * proxy sends the absolute form ("GET http://host/path HTTP/1.1", "CONNECT host:443 HTTP/1.1");
 * the origin form ("GET /path") is completed from the Host header.
 */
public class Request extends HttpMessage
{
	public enum Method
	{
		GET, POST, HEAD, PUT, DELETE, OPTIONS, TRACE, PATCH, CONNECT
	}

	private static final Pattern REQUEST_LINE =
		Pattern.compile("(\\w+)\\s+(\\S+)\\s+(HTTP/\\d\\.\\d)", Pattern.CASE_INSENSITIVE);

	private final Method mMethod;
	private final String mTarget;
	private final String mVersion;
	private final Url mUrl;
	private final boolean mUsingProxy;


	public Request(InputStream input) throws IOException
	{
		this(input, false);
	}


	/**
	 * @param usingProxy the request goes on through another proxy, so it keeps the absolute
	 *                   form; otherwise it is sent to the server in the origin form.
	 * @throws IllegalArgumentException the request line is malformed or names an unknown method
	 */
	public Request(InputStream input, boolean usingProxy) throws IOException
	{
		super(input);
		mUsingProxy = usingProxy;
		Matcher matcher = REQUEST_LINE.matcher(getMessage().trim());
		if(!matcher.matches())
		{
			throw new IllegalArgumentException("Failed to parse request: " + getMessage());
		}
		try
		{
			mMethod = Method.valueOf(matcher.group(1).toUpperCase(Locale.ENGLISH));
		}
		catch(IllegalArgumentException ex)
		{
			throw new IllegalArgumentException("Method " + matcher.group(1) + " is not supported");
		}
		mTarget = matcher.group(2);
		mVersion = matcher.group(3);
		if(mMethod == Method.CONNECT)
		{
			mUrl = new Url("https://" + mTarget);
		}
		else if(mTarget.startsWith("/"))
		{
			mUrl = new Url("http://" + getRequestHeader("Host") + mTarget);
		}
		else
		{
			mUrl = new Url(mTarget);
		}
	}


	public Method getMethod()
	{
		return mMethod;
	}


	public Url getUrl()
	{
		return mUrl;
	}


	public boolean isUsingProxy()
	{
		return mUsingProxy;
	}


	private String requestLine()
	{
		String target;
		if(mMethod == Method.CONNECT || mUsingProxy)
		{
			target = mTarget;
		}
		else
		{
			target = mUrl.getPath();
		}
		return mMethod.name() + " " + target + " " + mVersion;
	}


	/** Writes the request line, the headers and the body, if any, to the server side. */
	@Override
	void writeInto(OutputStream stream) throws IOException
	{
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		output.write(requestLine().getBytes(Charset.defaultCharset()));
		output.write(LINE_FEED);
		getHeaders().writeInto(output);
		stream.write(output.toByteArray());
		InputStream input = getInputStream();
		if(isChunked())
		{
			String line;
			while((line = StreamUtilities.readLine(input)) != null)
			{
				int size;
				try
				{
					size = Integer.parseInt(line.split(";")[0].trim(), 16);
				}
				catch(NumberFormatException ex)
				{
					throw new IOException("Invalid chunk size");
				}
				stream.write(Integer.toHexString(size).getBytes(Charset.defaultCharset()));
				stream.write(LINE_FEED);
				if(size == 0)
				{
					new HttpHeaders(input).writeInto(stream);
					break;
				}
				StreamUtilities.forward(input, stream, size);
				StreamUtilities.readLine(input);
				stream.write(LINE_FEED);
			}
		}
		else if(contentLength() > 0)
		{
			StreamUtilities.forward(input, stream, contentLength());
		}
		stream.flush();
	}
}
