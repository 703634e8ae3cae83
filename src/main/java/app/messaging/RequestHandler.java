/*
 * Handles a parsed request against the client stream; returning 1 ends ProxyService's handler
 * chain.
 */
package app.messaging;

import java.io.OutputStream;

public interface RequestHandler {
	public abstract int handle(HttpRequest request, OutputStream output);
}
