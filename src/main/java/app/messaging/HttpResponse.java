/*
 * Parses an HTTP response head from a stream and pairs it with the request that produced it, so it
 * can tell whether a body follows and relay chunked body sizes. The status code comes from the
 * second space-separated token of the start line. hasBody depends on the paired request's method.
 * writeChunkHeader reads from the inherited input and expects the stream to be positioned at a
 * chunk-size line.
 */
package app.messaging;

import app.io.IoUtils;

import com.dorrarex.components.webfilter.Request;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

public final class HttpResponse extends HttpMessage {
	
	public final HttpRequest request;
	
	public final int statusCode;
	
	public HttpResponse(InputStream stream, HttpRequest request) throws IOException {
		super(stream);
		
		this.request = request;
		
		int code;
        try {
            // For a start line such as "HTTP/1.1 404 Not Found", token 1 is "404"; a missing token
            // or non-numeric text lands in the catch and leaves the code at 0.
            code = Integer.parseInt(startLine.split(" ")[1]);
        } catch (RuntimeException e) {
            code = 0;
        }
        statusCode = code;
	}
	
	public final boolean hasBody() {
		Request.Method method = request.requestLine.method;
		
		boolean result = false;
        // This single-pass loop serves as a breakable block: HEAD responses and 1xx, 204 and 304
        // statuses carry no body, and every other status, including 0 from an unparsable line,
        // reports one.
        do {
            if(method != Request.Method.HEAD) {
            	if((statusCode >= 100 && statusCode < 200) || statusCode == 204 || statusCode == 304)
            		break;
            }
            else {
            	break;
            }
            result = true;
        } while(false);
        
		return result;
	}
	
	public final int writeChunkHeader(OutputStream output) throws IOException {
		String s = IoUtils.readLine(input);
		try {
			// The size line is hex, so "1a" gives 26, and re-emitting it with toHexString drops
			// whitespace and leading zeros; a chunk extension such as "1a;x=y" or a null line
			// fails here and becomes an IOException.
			int size = Integer.parseInt(s.trim(), 16);
			output.write(Integer.toHexString(size).getBytes(Charset.defaultCharset()));
			output.write(CRLF);
			return size;
		}
		catch (Exception ex) {
			throw new IOException("Invalid chunk size");
		}
	}
}
