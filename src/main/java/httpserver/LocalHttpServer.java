/*
 * Runs an HTTP server on the loopback IPv4 address and routes each request by path to one of three
 * handlers: an exact-match callback path served only for GET, an add-exclusion prefix whose POST
 * body is passed to LaunchRequestHandler.launchBrowser, and the block-page prefix. Paths that
 * match nothing get 404, and exceptions thrown while routing get 500. The volatile running flag is
 * set by startServer and cleared by stopServer or a failed start. getLocalAddress and getLocalPort
 * read that flag.
 */
package httpserver;

import app.daldavik.LaunchRequestHandler;
import app.delegate.DelegateHolder;
import app.messaging.StreamUtils;

import android.content.Context;

import com.dorrarex.components.nanohttpd.NanoHTTPD$Method;
import com.dorrarex.components.nanohttpd.NanoHTTPD$Response$Status;
import com.dorrarex.components.nanohttpd.ClientHandler;
import com.dorrarex.components.nanohttpd.HTTPSession;
import com.dorrarex.components.nanohttpd.Response;
import com.dorrarex.components.nanohttpd.NanoHTTPD;
import com.dorrarex.components.urlfilter.httpserver.BlockPageCommandHandler;
import com.dorrarex.components.urlfilter.httpserver.CallbackRequestHandler;
import com.dorrarex.components.urlfilter.httpserver.HttpHandler;
import com.dorrarex.components.urlfilter.httpserver.HttpServer;
import com.dorrarex.components.utils.net.NetworkFileUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Local http server, bound to the loopback address.
 */
public final class LocalHttpServer extends NanoHTTPD implements HttpServer {
	public volatile boolean running;

	public final CallbackRequestHandler callbackHandler;
	public final LaunchRequestHandler filterList;
	public final BlockPageCommandHandler blockPageHandler;

	public LocalHttpServer(Context context, CallbackRequestHandler callbackHandler) {
		// Port 0 lets the system pick a free port at bind time, so getLocalPort is the only way to
		// learn the actual port.
		super(loopbackAddress());
		this.callbackHandler = callbackHandler;
		this.filterList = new LaunchRequestHandler(context);
		this.blockPageHandler = new BlockPageCommandHandler(context);
	}

	private static InetSocketAddress loopbackAddress() {
		try {
			return new InetSocketAddress(
					NetworkFileUtils.getLoopbackIpV4Address(),
					0 );
		} catch (IOException ex) {
			// The checked exception is wrapped because the constructor's super call cannot catch
			// it.
			throw new RuntimeException(ex);
		}
	}

	@Override
	public final void startServer() {
		if (!this.running) {
			try {
				// The flag is set before start() so a second call does nothing, and it is reset if
				// start throws, which lets a later call retry.
				this.running = true;
				start();
			} catch (IOException ex) {
				this.running = false;
			}
		}
	}

	/* SERVING */
	/**
	 * Serves input request.
	 * Unrecognized requests get a Not Found response.
	 */
	@Override
	public final Response serve(HTTPSession session) {
		try {

			final String path = session.uri;
			final NanoHTTPD$Method method = session.method;
			final DelegateHolder holder = new DelegateHolder(session);
			HttpHandler handler;

			// callback request - call dedicated handler
			handler = this.callbackHandler;
			// A null callback handler skips this branch entirely; the path must equal the pattern
			// exactly, not just start with it.
			if (handler != null && path.equals(CallbackRequestHandler.getFilterPattern())) {
				// callback is served for GET requests only
				if (NanoHTTPD$Method.GET.equals(method)) {
					// The handler's result must be a NanoResponse or the cast throws and the catch
					// below returns 500; a null result or a non-GET method ends in 404.
					NanoResponse r = (NanoResponse) handler.handle(holder);
					if (r != null) {
						return r;
					}
					// fall through
				}
				return NanoHTTPD.newFixedLengthResponse(
						NanoHTTPD$Response$Status.NOT_FOUND,
						"Not Found" );
			} else
			if (path.startsWith("/" + LaunchRequestHandler.ADD_EXCLUSION_PATH)
					|| path.startsWith(("/" + LaunchRequestHandler.ADD_EXCLUSION_PATH).toLowerCase(Locale.getDefault()))) {
				// The prefix matches either as written or lowercased under the default locale;
				// handlePostRequest returns null for non-POST methods, which becomes 404 here.
				Response r = handlePostRequest(session);
				if (r != null) {
					return r;
				}
				// fall through
				return NanoHTTPD.newFixedLengthResponse(
						NanoHTTPD$Response$Status.NOT_FOUND,
						"Not Found" );
			} else
			if (path.startsWith(BlockPageCommandHandler.getPattern())) {
				// call dedicated blocked page
				NanoResponse r = (NanoResponse) this.blockPageHandler.handle(holder);
				if (r != null) {
					return r;
				}
				// fall through
				return NanoHTTPD.newFixedLengthResponse(
						NanoHTTPD$Response$Status.NOT_FOUND,
						"Not Found" );
			}
		} catch (Exception ex) {
			// fall through
			return NanoHTTPD.newFixedLengthResponse(
					NanoHTTPD$Response$Status.INTERNAL_ERROR,
					"SERVER INTERNAL ERROR" );
		}
		// Reached only when the path matches none of the three routes.
		return NanoHTTPD.newFixedLengthResponse(
				NanoHTTPD$Response$Status.NOT_FOUND,
				"Not Found" );
	}

	public final Response handlePostRequest(HTTPSession session) {
		final NanoHTTPD$Method method = session.method;
		if (NanoHTTPD$Method.POST.equals(method)) {
			InputStream in = session.inputStream;
			final String contentLength = session.headers.get("content-length");
			// A malformed Content-Length makes parseInt throw, which serve turns into a 500
			// response.
			final int contentLengthValue = contentLength != null ? Integer.parseInt(contentLength) : 0;
			// A positive length caps the body at that many bytes; a missing or zero length reads
			// an empty body, so the URL is "".
			if (contentLengthValue > 0) {
				in = new LimitedInputStream(in, contentLengthValue);
			} else {
				in = new ByteArrayInputStream(new byte[0]);
			}
			final LaunchRequestHandler r = this.filterList;
			final ByteArrayOutputStream bos = new ByteArrayOutputStream();
			boolean requireExclusion = false;
			try {
				StreamUtils.copy(in, bos);
				final String url = new String(bos.toByteArray(), Charset.defaultCharset());
				// An IOException while copying leaves the flag false, so a failed read answers 404
				// rather than "Ok".
				requireExclusion = r.launchBrowser(url);
			} catch (IOException ex) {
				// empty on purpose
			}

			if (requireExclusion) {
				return NanoHTTPD.newFixedLengthResponse(
						NanoHTTPD$Response$Status.OK,
						"Ok" );
			}

			return NanoHTTPD.newFixedLengthResponse(
					NanoHTTPD$Response$Status.NOT_FOUND,
					"Not Found" );
		}
		// Null tells serve the method was not POST.
		return null;
	}


	@Override
	public final void stopServer() {
		this.running = false;
		try {
			safeClose(this.serverSocket);
			// Iterates a copy of the handler list, closing each connection's input stream and
			// socket.
			for (ClientHandler connection : new ArrayList<ClientHandler>((List<ClientHandler>) this.connections.handlers)) {
				safeClose(connection.inputStream);
				safeClose(connection.socket);
			}
			if (listenerThread != null) {
				// Waits for the listener thread to exit once its socket is closed; any exception,
				// including interruption, is ignored.
				listenerThread.join();
			}
		} catch (Exception e) {
			// on purpose empty
		}
	}

	@Override
	public final String getLocalAddress() {
		if (this.running) {
			return "http://" + "127.0.0.1" + ':' + getLocalPort() + '/';
		}
		return null;
	}

	@Override
	public final int getLocalPort() {
		if (this.running) {
			// Returns -1 when running without a socket yet and 0 when not running.
			if (this.serverSocket == null) {
				return -1;
			}
			return this.serverSocket.getLocalPort();
		}
		return 0;
	}
}
