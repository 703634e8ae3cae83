/*
 * Shared reader for an HTTP request or response. The constructor consumes the start line and
 * header block, then derives the keep-alive and body-framing flags, leaving input positioned at
 * the body for subclasses. header finds names case-insensitively and returns "" when a header is
 * absent, so the flag checks can call equalsIgnoreCase directly.
 */
package app.messaging;

import app.io.IoUtils;
import app.text.AlarmEventUtils;

import com.dorrarex.components.webfilter.ConnectionClosedException;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;

public abstract class HttpMessage {
	public final Headers headers;
	
	public final BufferedInputStream input;
	
	public final int contentLength;
	
	public final String startLine;
	
	public static final byte[] CRLF = "\r\n".getBytes(Charset.defaultCharset());
	
	public boolean keepAlive;

	public final boolean chunked;
	
	public HttpMessage(InputStream stream) throws IOException {
		input = new BufferedInputStream(stream, 1024);
		
		startLine = IoUtils.readLine(input);
		
		if (startLine == null) 
			throw new ConnectionClosedException();
		
		headers = new Headers(input);
		
		// Keep-alive is off if either Connection or Proxy-Connection says Close, in any case.
		keepAlive = (!header("Connection").equalsIgnoreCase("Close")) && (!header("Proxy-Connection").equalsIgnoreCase("Close"));
		
		String len = header("Content-Length");
		// -1 means no Content-Length was sent; a non-numeric value throws NumberFormatException
		// out of the constructor.
		contentLength = ((len.length() > 0) ? Integer.parseInt(len) : -1);
		
		// Chunked framing counts only when no Content-Length was sent.
		chunked = ((contentLength == -1) && header("Transfer-Encoding").equalsIgnoreCase("chunked"));
	}
	
	// Value of the last header with this name, or "" when it is absent
	public final String header(String name) {
		Object key = headerKey(name);
		if (headers.valuesByName.get(key) != null) {
			ArrayList arraylist = (ArrayList) headers.valuesByName.get(key);
			return arraylist != null ? ((HeaderEntry) AlarmEventUtils.getFromEnd(arraylist, 1)).value : null;
		}
		return "";
	}
	
	// Stored key matching this name regardless of case, or the name itself
	private Object headerKey(String name) {
		if (headers.valuesByName.get(name) != null)
			return name;
		for (Object k : headers.valuesByName.keySet()) {
			if (k instanceof String && ((String) k).equalsIgnoreCase(name))
				return k;
		}
		return name;
	}
}
