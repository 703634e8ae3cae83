/*
 * Apache HttpClient variant that plugs its own redirect handling into DefaultHttpClient by
 * overriding two factory methods that DefaultHttpClient calls when building its components.
 * Requests then run through RedirectingRequestDirector, which handles a redirect itself when the
 * standard path throws IllegalArgumentException.
 */
package unnamed;

import org.apache.http.ConnectionReuseStrategy;
import org.apache.http.client.AuthenticationHandler;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.RedirectHandler;
import org.apache.http.client.RequestDirector;
import org.apache.http.client.UserTokenHandler;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpProcessor;
import org.apache.http.protocol.HttpRequestExecutor;

public final class RedirectingHttpClient extends DefaultHttpClient {

    @Override
    protected final RedirectHandler createRedirectHandler() {
        // Supplies RedirectLocationHandler as the handler that decides whether a response is a
        // redirect.
        return new RedirectLocationHandler();
    }

    @Override
    protected final RequestDirector createClientRequestDirector(HttpRequestExecutor httpRequestExecutor, ClientConnectionManager clientConnectionManager, ConnectionReuseStrategy connectionReuseStrategy, ConnectionKeepAliveStrategy connectionKeepAliveStrategy, HttpRoutePlanner httpRoutePlanner, HttpProcessor httpProcessor, HttpRequestRetryHandler httpRequestRetryHandler, RedirectHandler redirectHandler, AuthenticationHandler authenticationHandler, AuthenticationHandler authenticationHandler1, UserTokenHandler userTokenHandler, HttpParams httpParams) {
        // Passes every component through unchanged; only the director subclass differs, so all
        // other client behavior stays the default.
        return new RedirectingRequestDirector(httpRequestExecutor, clientConnectionManager, connectionReuseStrategy, connectionKeepAliveStrategy, httpRoutePlanner, httpProcessor, httpRequestRetryHandler, redirectHandler, authenticationHandler, authenticationHandler1, userTokenHandler, httpParams);
    }
}
