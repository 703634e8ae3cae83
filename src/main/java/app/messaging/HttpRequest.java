/*
 * Parses a client request and its body, and serializes it again for the next hop. For origin-form
 * requests (absoluteForm false) Connection is forced to Close and Proxy-Connection dropped;
 * keepAlive was already computed by the superclass from the headers as received.
 */
package app.messaging;

import com.dorrarex.components.webfilter.Request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

public final class HttpRequest extends HttpMessage {
		public final RequestLine requestLine;
		
		public final byte[] body;
		
		public static final byte[] EMPTY;
		
		public HttpRequest(InputStream stream, boolean absoluteForm) throws IOException {
	        super(stream);
	        requestLine = new RequestLine(startLine, absoluteForm);
	        if (!absoluteForm)
	        {
	        	headers.remove("Connection");
	        	headers.add("Connection", "Close");
	        	headers.remove("Proxy-Connection");
	        }
	        
	        if(requestLine.method == Request.Method.POST) {
	            ByteArrayOutputStream bos = new ByteArrayOutputStream();
	            // A POST with a Content-Length copies exactly that many bytes, one without it (-1)
	            // reads until the stream ends, and a length of 0 leaves the body empty.
	            if (contentLength > 0)
	            {
	            	StreamUtils.copyLength(input, ((OutputStream) (bos)), contentLength);
	            } else
	            if (contentLength < 0)
	                StreamUtils.copy(input, ((OutputStream) (bos)));
	            body = bos.toByteArray();
	        } else {
	        	body = EMPTY;
	        }
	    }
		
		public final boolean isForwardable() {
			// Scheme 5 is file or content, which RequestLine produces for its rewritten prefix.
			return (requestLine.url.schemeType != 5) && (requestLine.method != Request.Method.CONNECT) && keepAlive;
		}
		
		public final void writeTo(OutputStream stream) throws IOException {
			// The message is assembled in memory so it reaches stream in a single write, then a
			// flush.
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			bos.write(requestLine.toString().getBytes(Charset.defaultCharset()));
			bos.write(CRLF);
			headers.writeTo(((OutputStream) (bos)));
			bos.write(body);
			stream.write(bos.toByteArray());
			stream.flush();
		}
		
	    static 
	    {
	        EMPTY = new byte[0];
	    }
	}
