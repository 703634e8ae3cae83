/*
 * Wraps a DefaultHttpClient so that every execute call first runs its target through SecureTools
 * (DNS, reputation and certificate checks), picks one vetted IP address and sends the request to
 * that IP instead of the host name. Just before delegating, the chosen IP is stored in
 * mIpToHostMap against the original host name. The hostname verifier installed on the https scheme
 * takes that entry out during the TLS handshake and checks the server certificate against the real
 * name rather than the IP. The strict mode, connection mode and trusted IPv4 whitelist set on this
 * object shape each check, and the static gzip and date helpers pass straight to
 * AndroidHttpClient.
 */
package com.norsavia.secureconnection;

import android.content.ContentResolver;
import android.content.Context;
import android.net.http.AndroidHttpClient;

import com.dorrarex.components.utils.annotations.PublicAPI;
import com.norsavia.impl.NorsaViaImpl;
import com.norsavia.license.SdkLicenseViolationException;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.AbstractVerifier;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;

/**
 * This class is similar with the popular in Android world class DefaultHttpClient.
 * However SecureHttpClient implements HttpClient interface too, and also have additional
 * functionality: check URL for reputation, check X509 certificate and URL dns resolution.
 */
@PublicAPI
public class SecureHttpClient implements HttpClient {
    /**
     * Client that actually sends requests, built in the constructor over a SingleClientConnManager
     * with the custom https scheme, so it holds one connection at a time.
     */
    private final DefaultHttpClient mDelegate;
    /**
     * Keys are chosen IPs and values are the host names they stand in for. Each entry is put just
     * before delegating and removed by the verifier on its first lookup, so an entry stays only if
     * no TLS handshake to that IP follows. If two hosts map to the same IP, the later put
     * overwrites the earlier name.
     */
    private final Map<String, String> mIpToHostMap = new HashMap<String, String>(); // will be used by customVerifier
    /**
     * Passed to SecureTools.checkURL on every check; false lets Partial or Untrusted DNS verdicts
     * go ahead with the trusted IPs they return.
     */
    private boolean mStrictMode = false;
    /**
     * FirstIpOnly takes the first trusted IP without any network probe; AllIps probes the IPs in
     * order when the check returns more than one.
     */
    private ConnectionMode mConnectionMode = ConnectionMode.FirstIpOnly;
    /**
     * One SecureTools per client, built from the context held by NorsaViaImpl; the whitelist it
     * keeps applies to every later request of this client.
     */
    private final SecureTools mSecureToolsImpl = new SecureTools(NorsaViaImpl.getInstance().getContext());

    /**
     * A throwaway DefaultHttpClient supplies the default HttpParams. Both the connection manager
     * and the real delegate are built on those same params, so the settings applied to them below
     * reach mDelegate.
     */
    private SecureHttpClient(String useragent, Context context) throws SdkLicenseViolationException {
        super();

        // The socket is opened to an IP, so the host handed to this verifier is that IP and must
        // be mapped back to the name the certificate was issued for.
        AbstractVerifier customVerifier = new AbstractVerifier() {
            @Override
            public void verify(String host, String[] cns, String[] subjectAlts) throws SSLException {
                String realHost = mIpToHostMap.remove(host); // IPv6 addresses come without brackets
                if (realHost != null) {
                    // The final false selects AbstractVerifier's non-strict wildcard matching.
                    super.verify(realHost, cns, subjectAlts, false);
                } else {
                    // No mapping means the host was not rewritten by this client, or its entry was
                    // already consumed, so the certificate is checked against the host as given.
                    super.verify(host, cns, subjectAlts, false);
                }
            }
        };

        DefaultHttpClient client = new DefaultHttpClient();
        SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();
        // Without this verifier, the default one would compare the certificate with the IP address
        // instead of the host name.
        sslSocketFactory.setHostnameVerifier(customVerifier);

        // Only http and https are registered. checkSecure accepts only https URIs, so a plain http
        // request is rejected with IllegalArgumentException before it reaches this registry.
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        SingleClientConnManager manager = new SingleClientConnManager(client.getParams(),
                schemeRegistry);

        // With redirects off, a redirect response is returned to the caller instead of being
        // followed. A followed redirect would reach a new host without passing through checkSecure
        // or the IP rewrite.
        HttpClientParams.setRedirecting(client.getParams(), false);
        // A null user agent leaves the default from the params in place.
        if (useragent != null) {
            HttpProtocolParams.setUserAgent(client.getParams(), useragent);
        }

        mDelegate = new DefaultHttpClient(manager, client.getParams());
    }

    /**
     * Throws IllegalStateException rather than NullPointerException, with a message such as
     * "HttpHost can't be null".
     */
    private static void checkNotNull(final Object entity, final String message) {
        if (entity == null)
            throw new IllegalStateException(message + " can't be null");
    }

    /**
     * Returns one IP to connect to for the URI. It propagates the Untrusted* exceptions from the
     * check, IllegalArgumentException for a non-https scheme, and throws IOException when no IP
     * can be selected.
     */
    private String checkSecure(URI uri) throws IOException {
        SecureTools.log("check url: " + uri.toString());
        List<String> trustedIpList = mSecureToolsImpl.checkURL(uri, mStrictMode);
        Proxy proxy = null;
        // An HttpHost set as the default route proxy becomes a java.net.Proxy, so the reachability
        // probes in AllIps mode go through the same proxy. Any other value, including none, means
        // the probes connect directly.
        Object parameter = mDelegate.getParams().getParameter(ConnRoutePNames.DEFAULT_PROXY);
        if (parameter instanceof HttpHost) {
            HttpHost host = (HttpHost) parameter;
            proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host.getHostName(), host.getPort()));
        }
        // uri.getPort() is -1 when the URI has no explicit port, and SecureTools then probes port
        // 443.
        String ip = mSecureToolsImpl.selectAvailableIp(trustedIpList, uri.getPort(), mConnectionMode, proxy);
        if (ip == null) {
            throw new IOException("Failed to connect to URI: " + uri.toString());
        }
        SecureTools.log("check url succeeded, will be used ip: " + ip);

        return ip;
    }

    private HttpHost getChangedHostFor(HttpHost originalHost) throws IOException {
        final URI uri = URI.create(originalHost.toURI());
        String ip = checkSecure(uri);
        // Must happen before the delegate connects, because the verifier reads this entry during
        // the handshake.
        mIpToHostMap.put(ip, originalHost.getHostName());
        return new HttpHost(ip, originalHost.getPort(), originalHost.getSchemeName());
    }

    /**
     * The static gzip and date helpers delegate to AndroidHttpClient and share no state with any
     * instance.
     */
    @SuppressWarnings("JavadocReference")
    public static AbstractHttpEntity getCompressedEntity(final byte[] data,
                                                         final ContentResolver resolver) throws IOException {
        return AndroidHttpClient.getCompressedEntity(data, resolver);
    }

    /**
     * Same as getChangedHostFor, but for requests that carry an absolute URI. The explicit target
     * passed to the delegate is the IP, so the request's own host name is used only for the check
     * and for the verifier mapping.
     */
    private HttpHost getHostForRequest(HttpUriRequest request) throws IOException {
        final URI uri = request.getURI();
        String ip = checkSecure(uri);
        URI originalUri = request.getURI();
        String hostname = originalUri.getHost();
        mIpToHostMap.put(ip, hostname);
        // A port of -1 leaves the port to the scheme default registered in the constructor, which
        // is 443 for https.
        return new HttpHost(ip, originalUri.getPort(), originalUri.getScheme());
    }

    @SuppressWarnings("JavadocReference")
    public static long getMinGzipSize(final ContentResolver resolver) {
        return AndroidHttpClient.getMinGzipSize(resolver);
    }

    @SuppressWarnings("JavadocReference")
    public static InputStream getUngzippedContent(final HttpEntity entity) throws IOException {
        return AndroidHttpClient.getUngzippedContent(entity);
    }

    public static void modifyRequestToAcceptGzipResponse(HttpRequest request) {
        AndroidHttpClient.modifyRequestToAcceptGzipResponse(request);
    }

    /**
     * Convenience factory method
     *
     * @throws SdkLicenseViolationException
     */
    public static SecureHttpClient newInstance() throws SdkLicenseViolationException {
        return newInstance(null, null);
    }

    /**
     * Convenience factory method
     *
     * @throws SdkLicenseViolationException
     */
    public static SecureHttpClient newInstance(String userAgent) throws SdkLicenseViolationException {
        return newInstance(userAgent, null);
    }

    /**
     * Convenience factory method
     *
     * @throws SdkLicenseViolationException
     */
    public static SecureHttpClient newInstance(String userAgent, Context context) throws SdkLicenseViolationException {
        // The shorter overloads pass null for the arguments they omit.
        return new SecureHttpClient(userAgent, context);
    }

    @SuppressWarnings("JavadocReference")
    public static long parseDate(final String dateString) {
        return AndroidHttpClient.parseDate(dateString);
    }

    /**
     * Add IPv4 addr to whitelist
     *
     * @param ipv4address IPv4 address
     */
    public void addTrustedIpv4Address(String ipv4address) {
        // Goes to the shared SecureTools; once the whitelist is non-empty, its DNS check takes the
        // whitelist branch instead of resolving and judging the host.
        mSecureToolsImpl.addTrustedIpv4Address(ipv4address);
    }

    public void clearTrustedIpv4Address() {
        mSecureToolsImpl.clearTrustedIpv4Addresses();
    }

    /**
     * see AndroidHttpClient.close
     * Shuts down the connection manager of the underlying client.
     */
    public void close() {
        // Releases the connection held by the SingleClientConnManager that mDelegate uses.
        mDelegate.getConnectionManager().shutdown();
    }

    /**
     * Current implementation does nothing.
     *
     * @see SecureHttpClient#disableCurlLogging
     */
    @Deprecated
    public void enableCurlLogging(String name, int level) {
    }

    /**
     * Current implementation does nothing.
     *
     * @see SecureHttpClient#enableCurlLogging
     */
    @Deprecated
    public void disableCurlLogging() {
    }

    /**
     * @see AndroidHttpClient.getConnectionManager
     * <p/>
     * Returns the connection manager of the underlying client.
     */
    @SuppressWarnings("JavadocReference")
    @Override
    public ClientConnectionManager getConnectionManager() {
        return mDelegate.getConnectionManager();
    }

    /**
     * @see ConnectionMode
     */
    public ConnectionMode getConnectionMode() {
        return mConnectionMode;
    }

    /**
     * @return parameters of the underlying client
     */
    @Override
    public HttpParams getParams() {
        return mDelegate.getParams();
    }

    /**
     * Set internal {@link ConnectionMode} will be used during request execution.
     *
     * @param mode {@link ConnectionMode} to be used
     */
    public void setConnectionMode(ConnectionMode mode) {
        // Read on each execute, so the new mode applies from the next request.
        mConnectionMode = mode;
    }

    /**
     * In strict mode a Partial or Untrusted DNS check verdict makes the request fail with {@link UntrustedDnsException}.
     *
     * If strictMode is false and check is Partial/Untrusted the trusted IPs from the check are used.
     *
     * @param strictMode set strict mode
     */
    public void setStrictModeEnabled(boolean strictMode) {
        mStrictMode = strictMode;
    }

    public void setTrustedIpv4Addresses(Collection<String> ipv4address) {
        // Replaces the whole whitelist, because SecureTools clears it before adding the new
        // addresses.
        mSecureToolsImpl.setTrustedIpv4Addresses(ipv4address);
    }

    @Override
    public <T> T execute(HttpHost target, HttpRequest request, ResponseHandler<? extends T> responseHandler) throws IOException, ClientProtocolException {
        checkNotNull(target, "HttpHost");
        checkNotNull(request, "HttpRequest");
        checkNotNull(responseHandler, "ResponseHandler");

        // The request goes out unchanged; only its target is replaced by the vetted IP host.
        return mDelegate.execute(getChangedHostFor(target), request, responseHandler);
    }

    @Override
    public <T> T execute(HttpHost target, HttpRequest request, ResponseHandler<? extends T> responseHandler, HttpContext context) throws IOException, ClientProtocolException {
        checkNotNull(target, "HttpHost");
        checkNotNull(request, "HttpRequest");
        checkNotNull(responseHandler, "ResponseHandler");
        checkNotNull(context, "HttpContext");

        return mDelegate.execute(getChangedHostFor(target), request, responseHandler, context);
    }

    @Override
    public <T> T execute(HttpUriRequest request, ResponseHandler<? extends T> responseHandler) throws IOException, ClientProtocolException {
        checkNotNull(request, "HttpUriRequest");
        checkNotNull(responseHandler, "ResponseHandler");

        // The delegate receives an explicit IP target, so it connects to that IP rather than to
        // the host in the request URI.
        return mDelegate.execute(getHostForRequest(request), request, responseHandler);
    }

    @Override
    public <T> T execute(HttpUriRequest request, ResponseHandler<? extends T> responseHandler, HttpContext context) throws IOException, ClientProtocolException {
        checkNotNull(request, "HttpUriRequest");
        checkNotNull(responseHandler, "ResponseHandler");
        checkNotNull(context, "HttpContext");

        return mDelegate.execute(getHostForRequest(request), request, responseHandler, context);
    }

    @Override
    public HttpResponse execute(HttpHost target, HttpRequest request) throws IOException, ClientProtocolException {
        checkNotNull(target, "HttpHost");
        checkNotNull(request, "HttpRequest");

        return mDelegate.execute(getChangedHostFor(target), request);
    }

    @Override
    public HttpResponse execute(HttpHost target, HttpRequest request, HttpContext context) throws IOException, ClientProtocolException {
        checkNotNull(target, "HttpHost");
        checkNotNull(request, "HttpRequest");
        checkNotNull(context, "HttpContext");

        return mDelegate.execute(getChangedHostFor(target), request, context);
    }

    @Override
    public HttpResponse execute(HttpUriRequest request) throws IOException, ClientProtocolException {
        checkNotNull(request, "HttpUriRequest");

        return mDelegate.execute(getHostForRequest(request), request);
    }

    @Override
    public HttpResponse execute(HttpUriRequest request, HttpContext context) throws IOException, ClientProtocolException {
        checkNotNull(request, "HttpUriRequest");
        checkNotNull(context, "HttpContext");

        return mDelegate.execute(getHostForRequest(request), request, context);
    }
}
