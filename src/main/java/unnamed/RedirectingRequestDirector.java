/*
 * Request director that recovers from redirects the stock handleResponse cannot process. When the
 * superclass throws IllegalArgumentException on a response, this class rebuilds the follow-up
 * request itself. It sends a GET to the URL that RedirectLocationHandler extracts, keeps the
 * original headers and routes the request to the new host. Every other outcome is left to
 * DefaultRequestDirector.
 */
package unnamed;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import org.apache.http.ConnectionReuseStrategy;
import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.AuthenticationHandler;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.RedirectHandler;
import org.apache.http.client.UserTokenHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.impl.client.DefaultRequestDirector;
import org.apache.http.impl.client.RequestWrapper;
import org.apache.http.impl.client.RoutedRequest;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpProcessor;
import org.apache.http.protocol.HttpRequestExecutor;

final class RedirectingRequestDirector extends DefaultRequestDirector {
    public RedirectingRequestDirector(HttpRequestExecutor httpRequestExecutor, ClientConnectionManager clientConnectionManager, ConnectionReuseStrategy connectionReuseStrategy, ConnectionKeepAliveStrategy connectionKeepAliveStrategy, HttpRoutePlanner routePlanner, HttpProcessor httpProcessor, HttpRequestRetryHandler httpRequestRetryHandler, RedirectHandler redirectHandler, AuthenticationHandler authenticationHandler, AuthenticationHandler authenticationHandler1, UserTokenHandler userTokenHandler, HttpParams httpParams) {
        super(
                httpRequestExecutor,
                clientConnectionManager,
                connectionReuseStrategy,
                connectionKeepAliveStrategy,
                routePlanner, httpProcessor,
                httpRequestRetryHandler,
                redirectHandler,
                authenticationHandler,
                authenticationHandler1,
                userTokenHandler,
                httpParams
        );
    }

    /**
     * Returns the next request to execute, or whatever the superclass returns.
     */
    @Override
    protected final RoutedRequest handleResponse(RoutedRequest routedRequest, HttpResponse httpResponse, HttpContext httpContext) throws HttpException, IOException {
        RoutedRequest handledResponse;
        try {
            handledResponse = super.handleResponse(routedRequest, httpResponse, httpContext);
        } catch (IllegalArgumentException illegalArgumentException) {
            // The original exception is rethrown unchanged when redirects are disabled in the
            // params or the handler sees no redirect, so only real redirects take the fallback.
            if (!HttpClientParams.isRedirecting(this.params)) {
                throw illegalArgumentException;
            }
            if (!this.redirectHandler.isRedirectRequested(httpResponse, httpContext)) {
                throw illegalArgumentException;
            }
            RequestWrapper requestWrapper = routedRequest.getRequest();
            RedirectHandler redirectHandler = this.redirectHandler;
            URL redirectLocation = RedirectLocationHandler.getRedirectUrl(httpResponse);
            // URL.getPort() gives -1 when the location names no port, and HttpHost takes -1 as the
            // scheme's default port.
            HttpHost httpHost = new HttpHost(redirectLocation.getHost(), redirectLocation.getPort(), redirectLocation.getProtocol());
            HttpGet httpGet;
            try {
                // A location that cannot become a URI rethrows the first IllegalArgumentException
                // rather than the URISyntaxException.
                URI uri = new URI(redirectLocation.toString());
                // The follow-up is always a GET with no body, whatever the original method was.
                httpGet = new HttpGet(uri);
            } catch (URISyntaxException urise) {
                throw illegalArgumentException;
            }
            // Copies all headers of the caller's original request onto the new GET.
            httpGet.setHeaders(requestWrapper.getOriginal().getAllHeaders());
            RequestWrapper wrapper = new RequestWrapper(httpGet);
            wrapper.setParams(this.params);
            // Computes a fresh route to the redirect host, which may differ from the first
            // request's route.
            HttpRoute route = super.determineRoute(httpHost, wrapper, httpContext);
            handledResponse = new RoutedRequest(wrapper, route);
        }
        return handledResponse;
    }
}
