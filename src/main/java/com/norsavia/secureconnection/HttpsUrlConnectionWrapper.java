/*
 * Wraps an HttpsURLConnection that was opened against an IP address so that callers see the host
 * name instead. Nearly every method forwards to mTarget. Only getURL, toString and the String
 * header getters for Location and Content-Location rewrite values, replacing each occurrence of
 * mIp with mHost as plain text. Request properties, streams and the response body pass through
 * untouched. The superclass is built from the target's URL, which still holds the IP, and the
 * overridden methods read from mTarget rather than from that superclass state.
 */
package com.norsavia.secureconnection;

import com.dorrarex.components.utils.annotations.NotObfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.Permission;
import java.security.Principal;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;

@NotObfuscated
final class HttpsUrlConnectionWrapper extends HttpsURLConnection {

    /**
     * Keys are matched in lower case, so "Location" and "location" are both rewritten.
     */
    private static final List<String> sHeadersToReplace =
            Arrays.asList("location", "content-location");

    /**
     * Receives every forwarded call, and the rewriting methods read their raw values from it.
     */
    private final HttpsURLConnection mTarget;
    /**
     * mHost replaces each occurrence of mIp in rewritten values; neither is checked for null, and
     * String.replace throws NullPointerException on a null argument once a rewrite runs.
     */
    private final String mHost;
    private final String mIp;

    /**
     * Always throws after the required super call, so the three-argument constructor is the only
     * usable one.
     */
    protected HttpsUrlConnectionWrapper(final URL url) {
        super(url);
        throw new UnsupportedOperationException("This constructor is unsupported");
    }

    public HttpsUrlConnectionWrapper(final HttpsURLConnection target,
            final String host,
            final String ip) {
        // HttpsURLConnection needs a URL to construct, and the target's URL, still in IP form,
        // supplies it.
        super(target.getURL());
        this.mTarget = target;
        this.mHost = host;
        this.mIp = ip;
    }


    @Override
    public void addRequestProperty(final String name, final String value) {
        // Request headers pass through as given, with no host or IP rewriting on the request side.
        mTarget.addRequestProperty(name, value);
    }

    @Override
    public void connect() throws IOException {
        mTarget.connect();
    }

    @Override
    public void disconnect() {
        mTarget.disconnect();
    }

    @Override
    public boolean getAllowUserInteraction() {
        return mTarget.getAllowUserInteraction();
    }

    @Override
    public String getCipherSuite() {
        return mTarget.getCipherSuite();
    }

    @Override
    public int getConnectTimeout() {
        return mTarget.getConnectTimeout();
    }

    @Override
    public Object getContent() throws IOException {
        return mTarget.getContent();
    }

    @Override
    public Object getContent(final Class[] types) throws IOException {
        return mTarget.getContent(types);
    }

    @Override
    public String getContentEncoding() {
        return mTarget.getContentEncoding();
    }
    @Override
    public int getContentLength() {
        return mTarget.getContentLength();
    }

    @Override
    public String getContentType() {
        return mTarget.getContentType();
    }

    @Override
    public boolean getDefaultUseCaches() {
        return mTarget.getDefaultUseCaches();
    }

    @Override
    public boolean getDoInput() {
        return mTarget.getDoInput();
    }

    @Override
    public boolean getDoOutput() {
        return mTarget.getDoOutput();
    }

    @Override
    public InputStream getErrorStream() {
        return mTarget.getErrorStream();
    }

    @Override
    public String getHeaderField(final int i) {
        // The key is read at the same index so the filter can tell which header this value belongs
        // to; a null key, which some implementations use for the status line at index 0, returns
        // the value unchanged.
        final String key = mTarget.getHeaderFieldKey(i);
        final String headerField = mTarget.getHeaderField(i);
        if (headerField == null || key == null
                || sHeadersToReplace.contains(key.toLowerCase(Locale.US)) == false) {
            return headerField;
        }
        return headerField.replace(mIp, mHost);
    }

    @Override
    public String getHeaderField(final String key) {
        final String headerField = mTarget.getHeaderField(key);
        // Lowercasing with Locale.US keeps the match independent of the device locale, so a header
        // asked for as "LOCATION" still matches.
        if (headerField == null || key == null
                || sHeadersToReplace.contains(key.toLowerCase(Locale.US)) == false) {
            return headerField;
        }

        String replaced = headerField.replace(mIp, mHost);
        return replaced;
    }

    @Override
    public long getHeaderFieldDate(final String name, final long Default) {
        return mTarget.getHeaderFieldDate(name, Default);
    }

    @Override
    public int getHeaderFieldInt(final String name, final int Default) {
        return mTarget.getHeaderFieldInt(name, Default);
    }

    @Override
    public String getHeaderFieldKey(final int n) {
        return mTarget.getHeaderFieldKey(n);
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        // The connection's header map may be unmodifiable, so work on a copy
        final Map<String, List<String>> headerFields =
                new LinkedHashMap<String, List<String>>(mTarget.getHeaderFields());
        // Replacing values through setValue is not a structural change, so it is allowed while
        // iterating the copy; entries with a null key are skipped by the check below.
        for (Map.Entry<String, List<String>> entry : headerFields.entrySet()) {
            final String key = entry.getKey();
            if (key != null && sHeadersToReplace.contains(key.toLowerCase(Locale.US))) {
                // A new list is built for each matching header, so the lists held by the target
                // are left untouched.
                final List<String> replaceList = new ArrayList<String>();
                for (String urls : entry.getValue()) {
                    replaceList.add(urls.replace(mIp, mHost));
                }
                entry.setValue(replaceList);
            }
        }
        return headerFields;
    }

    @Override
    public HostnameVerifier getHostnameVerifier() {
        return mTarget.getHostnameVerifier();
    }

    @Override
    public long getIfModifiedSince() {
        return mTarget.getIfModifiedSince();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        // Body bytes come straight from the target, and any IP inside the content is not
        // rewritten.
        return mTarget.getInputStream();
    }

    @Override
    public boolean getInstanceFollowRedirects() {
        return mTarget.getInstanceFollowRedirects();
    }

    @Override
    public long getLastModified() {
        return mTarget.getLastModified();
    }

    @Override
    public Certificate[] getLocalCertificates() {
        return mTarget.getLocalCertificates();
    }

    @Override
    public Principal getLocalPrincipal() {
        return mTarget.getLocalPrincipal();
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        return mTarget.getOutputStream();
    }

    @Override
    public Principal getPeerPrincipal() throws SSLPeerUnverifiedException {
        return mTarget.getPeerPrincipal();
    }

    @Override
    public Permission getPermission() throws IOException {
        return mTarget.getPermission();
    }

    @Override
    public int getReadTimeout() {
        return mTarget.getReadTimeout();
    }

    @Override
    public String getRequestMethod() {
        return mTarget.getRequestMethod();
    }

    @Override
    public Map<String, List<String>> getRequestProperties() {
        return mTarget.getRequestProperties();
    }

    @Override
    public String getRequestProperty(final String field) {
        return mTarget.getRequestProperty(field);
    }

    @Override
    public int getResponseCode() throws IOException {
        return mTarget.getResponseCode();
    }

    @Override
    public String getResponseMessage() throws IOException {
        return mTarget.getResponseMessage();
    }

    @Override
    public SSLSocketFactory getSSLSocketFactory() {
        return mTarget.getSSLSocketFactory();
    }

    @Override
    public Certificate[] getServerCertificates() throws SSLPeerUnverifiedException {
        return mTarget.getServerCertificates();
    }


    @Override
    public URL getURL() {
        URL url;
        try {
            // The whole URL string is rewritten and parsed again; if the result is not a valid
            // URL, the target's IP-form URL is returned instead.
            url = new URL(mTarget.getURL().toString().replace(mIp, mHost));
        } catch (MalformedURLException ignored) {
            url = mTarget.getURL();
        }
        return url;
    }

    @Override
    public boolean getUseCaches() {
        return mTarget.getUseCaches();
    }

    @Override
    public void setAllowUserInteraction(final boolean newValue) {
        mTarget.setAllowUserInteraction(newValue);
    }

    @Override
    public void setChunkedStreamingMode(final int chunklen) {
        mTarget.setChunkedStreamingMode(chunklen);
    }

    @Override
    public void setConnectTimeout(final int timeoutMillis) {
        mTarget.setConnectTimeout(timeoutMillis);
    }

    @Override
    public void setDefaultUseCaches(final boolean newValue) {
        mTarget.setDefaultUseCaches(newValue);
    }

    @Override
    public void setDoInput(final boolean newValue) {
        mTarget.setDoInput(newValue);
    }

    @Override
    public void setDoOutput(final boolean newValue) {
        mTarget.setDoOutput(newValue);
    }

    @Override
    public void setFixedLengthStreamingMode(final int contentLength) {
        // Widened to long and routed through the long overload, so both overloads reach the target
        // the same way.
        setFixedLengthStreamingMode((long)contentLength);
    }

    @Override
    public void setFixedLengthStreamingMode(final long contentLength) {
        mTarget.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public void setHostnameVerifier(final HostnameVerifier v) {
        mTarget.setHostnameVerifier(v);
    }

    @Override
    public void setIfModifiedSince(final long newValue) {
        mTarget.setIfModifiedSince(newValue);
    }

    @Override
    public void setInstanceFollowRedirects(final boolean followRedirects) {
        mTarget.setInstanceFollowRedirects(followRedirects);
    }

    @Override
    public void setReadTimeout(final int timeoutMillis) {
        mTarget.setReadTimeout(timeoutMillis);
    }

    @Override
    public void setRequestMethod(final String method) throws ProtocolException {
        mTarget.setRequestMethod(method);
    }

    @Override
    public void setRequestProperty(final String field, final String newValue) {
        mTarget.setRequestProperty(field, newValue);
    }

    @Override
    public void setSSLSocketFactory(final SSLSocketFactory sf) {
        mTarget.setSSLSocketFactory(sf);
    }

    @Override
    public void setUseCaches(final boolean newValue) {
        mTarget.setUseCaches(newValue);
    }

    @Override
    public String toString() {
        // Uses the rewritten getURL, so the text shows the host name, prefixed with the target's
        // class name.
        return mTarget.getClass().getName() + ":" + getURL().toString();
    }

    @Override
    public boolean usingProxy() {
        return mTarget.usingProxy();
    }
}
