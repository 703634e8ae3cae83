/*
 * Wraps an https java.net.URL and, when a connection is opened, connects to a vetted IP address
 * instead of the host name. The first successful openConnection runs SecureTools.checkURL and
 * caches the trusted IP list, and every later open reuses that list, only selecting an IP by the
 * current ConnectionMode. The URL text is rewritten with that IP, and the connection is wrapped
 * together with the original host. A CustomVerifier maps the IP back to the host name during the
 * TLS handshake. The getters, equals and hashCode read only the stored URL.
 */
package com.norsavia.secureconnection;

import android.content.Context;

import com.dorrarex.components.utils.annotations.PublicAPI;
import com.norsavia.impl.NorsaViaImpl;
import com.norsavia.license.SdkLicenseViolationException;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLStreamHandler;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;

import org.apache.http.conn.ssl.AbstractVerifier;

/**
 * This class is similar with popular in Android world {@link java.net.URL}.
 * However SecureURL provide additional functionality: URL reputation, X509 certificate chain
 * and URL dns resolution checks.
 * <p/>
 * If you use {@link org.apache.http.client.HttpClient} consider to use {@link SecureHttpClient}.
 *
 * @see SecureHttpClient
 * @see SecureTools
 */
@PublicAPI
public final class SecureURL implements Serializable {
    private static final long serialVersionUID = -2698796212850638324L;
    /**
     * Not serialized, so after deserialization it is null and getSecureTools rebuilds it.
     */
    private transient SecureTools mSecureToolsImpl;

    private final URL mUrl;
    /**
     * Set only after a check succeeds. The strict-mode and whitelist setters do not reset it, so
     * they only affect a check that has not run yet.
     */
    private boolean mChecked;
    /**
     * Cached result of the first successful check. It is serialized with the object, so a
     * deserialized instance skips the check.
     */
    private List<String> mTrustedIpList;
    private boolean mStrictMode = false;
    private ConnectionMode mConnectionMode = ConnectionMode.FirstIpOnly;

    /**
     * Passes a null base URL, so the spec must be absolute or URL throws MalformedURLException.
     */
    public SecureURL(final Context context,
                     final String spec)
            throws MalformedURLException, SdkLicenseViolationException {
        this(context, (URL) null, spec, null);
    }

    public SecureURL(final Context context,
                     final String protocol, final String host, final int port, final String file)
            throws MalformedURLException, SdkLicenseViolationException {
        this(context, protocol, host, port, file, null);
    }

    public SecureURL(final Context context,
                     final String protocol, final String host, final int port, final String file, final URLStreamHandler handler)
            throws MalformedURLException, SdkLicenseViolationException {
        this(context, new URL(protocol, host, port, file, handler));
    }

    public SecureURL(final Context context,
                     final String protocol, final String host, final String file)
            throws MalformedURLException, SdkLicenseViolationException {
        // A port of -1 means no explicit port; it reaches selectAvailableIp and is probed as 443.
        this(context, protocol, host, -1, file, null);
    }

    /**
     * Every public constructor ends up here, so a non-https URL is rejected with
     * IllegalArgumentException before SecureTools is created.
     */
    private SecureURL(final Context context, final URL url)
            throws SdkLicenseViolationException {
        final String protocol = url.getProtocol();
        if (!SecureTools.isSupportedProtocol(protocol)) {
            throw new IllegalArgumentException(
                    String.format(
                            "Unsupported protocol: '%s', use 'https' only!",
                            protocol)
            );
        }

        mUrl = url;
        mSecureToolsImpl = new SecureTools(NorsaViaImpl.getInstance().getContext());
    }

    public SecureURL(final Context context, final URL context2,
                     final String spec)
            throws MalformedURLException, SdkLicenseViolationException {
        this(context, context2, spec, null);
    }

    public SecureURL(final Context context, final URL context2,
                     final String spec, final URLStreamHandler handler)
            throws MalformedURLException, SdkLicenseViolationException {
        this(context, new URL(context2, spec, handler));
    }

    /**
     * Lazily rebuilds the transient SecureTools with an empty whitelist. A license failure is
     * rethrown as IllegalStateException, because the callers do not declare the checked exception.
     */
    private SecureTools getSecureTools() {
        if (mSecureToolsImpl == null) {
            try {
                mSecureToolsImpl = new SecureTools(NorsaViaImpl.getInstance().getContext());
            } catch (SdkLicenseViolationException e) {
                throw new IllegalStateException(e);
            }
        }
        return mSecureToolsImpl;
    }

    private HttpsURLConnection openConnectionInner(final Proxy proxy) throws IOException {
        final SecureTools secureTools = getSecureTools();

        // A failed check throws before mChecked is set, so the next open runs the check again.
        if (!mChecked) { // checked only first time
            SecureTools.log("check url: " + mUrl.toString());
            mTrustedIpList = secureTools.checkURL(mUrl, mStrictMode);
            mChecked = true;
        }

        // Selection runs on every open, so in AllIps mode each open probes the cached IPs again.
        String ip = mSecureToolsImpl.selectAvailableIp(mTrustedIpList, mUrl.getPort(), mConnectionMode, proxy);
        if (ip == null) {
            throw new IOException("Failed to connect to URL: " + mUrl.toString());
        }
        // IPv6 literals must be bracketed inside a URL, for example 2001:db8::1 becomes
        // [2001:db8::1].
        if (ip.contains(":")) { // IPv6
            ip = "[" + ip + "]";
        }

        // only the host in the authority is replaced, not later occurrences in path or query
        final URL url = new URL(mUrl.toString().replaceFirst(Pattern.quote(mUrl.getHost()), Matcher.quoteReplacement(ip)));

        final HttpsURLConnection httpsConnection;
        if (proxy != null) {
            httpsConnection = (HttpsURLConnection) url.openConnection(proxy);
        } else {
            httpsConnection = (HttpsURLConnection) url.openConnection();
        }
        // The wrapper is given both the original host and the IP it replaced, and the verifier
        // below checks the certificate against the original host.
        HttpsUrlConnectionWrapper URLWrapper = new HttpsUrlConnectionWrapper(httpsConnection, mUrl.getHost(), ip);
        URLWrapper.setHostnameVerifier(new CustomVerifier(ip, mUrl.getHost()));
        return URLWrapper;
    }

    /**
     * Add IPv4 addr to whitelist
     *
     * @param ipv4address IPv4 address
     */
    public void addTrustedIpv4Address(String ipv4address) {
        getSecureTools().addTrustedIpv4Address(ipv4address);
    }

    public void clearTrustedIpv4Address() {
        getSecureTools().clearTrustedIpv4Addresses();
    }
    /**
     * @see java.net.URL#equals(Object)
     */
    @SuppressFBWarnings("DMI_BLOCKING_METHODS_ON_URL")
    @Override
    public boolean equals(final Object o) {
        final boolean result;
        // Equality and hashCode follow the URL alone; the check state, mode and trusted IPs are
        // ignored. URL.equals and URL.hashCode may resolve host names.
        if (!(o instanceof SecureURL)) {
            result = false;
        } else {
            final SecureURL that = (SecureURL) o;
            result = mUrl.equals(that.mUrl);
        }
        return result;
    }

    /**
     * @see java.net.URL#getAuthority()
     */
    public String getAuthority() {
        return mUrl.getAuthority();
    }

    /**
     * @return {@link ConnectionMode}
     */
    public ConnectionMode getConnectionMode() {
        return mConnectionMode;
    }

    /**
     * @see java.net.URL#getContent()
     */
    public final Object getContent()
            throws IOException {
        // Goes through openConnection, so the security check and the IP rewrite apply here and in
        // openStream.
        return openConnection().getContent();
    }

    /**
     * @see java.net.URL#getContent(Class[])
     */
    public final Object getContent(final Class[] types) throws IOException {
        return openConnection().getContent(types);
    }

    /**
     * @see java.net.URL#getDefaultPort()
     */
    public int getDefaultPort() {
        return mUrl.getDefaultPort();
    }

    /**
     * @see java.net.URL#getFile()
     */
    public String getFile() {
        return mUrl.getFile();
    }

    /**
     * @see java.net.URL#getHost()
     */
    public String getHost() {
        return mUrl.getHost();
    }

    /**
     * @see java.net.URL#getPath()
     */
    public String getPath() {
        return mUrl.getPath();
    }

    /**
     * @see java.net.URL#getPort()
     */
    public int getPort() {
        return mUrl.getPort();
    }

    /**
     * @see java.net.URL#getProtocol()
     */
    public String getProtocol() {
        return mUrl.getProtocol();
    }

    /**
     * @see java.net.URL#getQuery()
     */
    public String getQuery() {
        return mUrl.getQuery();
    }

    /**
     * @see java.net.URL#getRef()
     */
    public String getRef() {
        return mUrl.getRef();
    }

    /**
     * @see java.net.URL#getUserInfo()
     */
    public String getUserInfo() {
        return mUrl.getUserInfo();
    }

    /**
     * @see java.net.URL#hashCode()
     */
    @SuppressFBWarnings("DMI_BLOCKING_METHODS_ON_URL")
    @Override
    public int hashCode() {
        return mUrl.hashCode();
    }

    public boolean isStrictModeEnabled() {
        return mStrictMode;
    }

    public HttpsURLConnection openConnection() throws IOException {
        return openConnectionInner(null);
    }

    public HttpsURLConnection openConnection(final Proxy proxy)
            throws IOException {
        // The proxy is also used for the reachability probes and for opening the rewritten URL.
        return openConnectionInner(proxy);
    }

    public final InputStream openStream() throws IOException {
        return openConnection().getInputStream();
    }

    /**
     * @see java.net.URL#sameFile(java.net.URL)
     */
    public boolean sameFile(final URL other) {
        return mUrl.sameFile(other);
    }

    /**
     * Set internal {@link ConnectionMode} will be used during request execution.
     *
     * @param mode {@link ConnectionMode} to be used
     */
    public void setConnectionMode(ConnectionMode mode) {
        mConnectionMode = mode;
    }

    /**
     * In strict mode a Partial or Untrusted DNS check verdict makes the connection fail with {@link UntrustedDnsException}.
     *
     * If strictMode is false and check is Partial/Untrusted the trusted IPs from the check are used.
     *
     * @param strictMode set strict mode
     */
    public void setStrictModeEnabled(boolean strictMode) {
        // Only takes effect if the check has not run yet, because the list is cached after the
        // first successful openConnection.
        mStrictMode = strictMode;
    }

    /**
     * Set IPv4 address to whitelist
     *
     * @param ipv4address IPv4 addresses
     */
    public void setTrustedIpv4Addresses(Collection<String> ipv4address) {
        // Like the strict flag, this only influences a check that is not yet cached.
        getSecureTools().setTrustedIpv4Addresses(ipv4address);
    }

    /**
     * @see java.net.URL#toExternalForm()
     */
    public String toExternalForm() {
        return mUrl.toExternalForm();
    }

    /**
     * @see java.net.URL#toString()
     */
    @Override
    public String toString() {
        return mUrl.toString();
    }

    /**
     * @see java.net.URL#toURI()
     */
    public URI toURI() throws URISyntaxException {
        return mUrl.toURI();
    }

    /**
     * Custom hostname verifier which checks the certificate against the original host name
     * when the connection is made to its IP address.
     */
    private static class CustomVerifier extends AbstractVerifier {
        /**
         * The address as it was placed in the rewritten URL, which is bracketed for IPv6.
         */
        private final String mIp;
        private final String mHost;

        public CustomVerifier(final String ip, final String host) {
            mIp = ip;
            mHost = host;
        }

        @Override
        public void verify(final String host, final String[] cns, final String[] subjectAlts) throws SSLException {
            // Only a host equal to the substituted IP is mapped back to the original name; any
            // other host is verified as given. The final false selects non-strict wildcard
            // matching.
            if (host.equals(mIp)) {
                super.verify(mHost, cns, subjectAlts, false);
            } else {
                super.verify(host, cns, subjectAlts, false);
            }
        }
    }
}
