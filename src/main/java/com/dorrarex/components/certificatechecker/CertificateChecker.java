/*
 * Checks an HTTPS server's certificate by passing details about the server to native code, which
 * returns a CheckResult. checkCertificate(URL) is the entry point. Below Honeycomb it first asks
 * native code to check the host and port and falls back on IOException. Otherwise, and in that
 * fallback, it connects with a socket factory and hostname verifier that accept any chain and
 * host, records the resolved IP and the encoded chain in instance fields, and passes those to
 * native code. The static block builds the accept-all objects, then calls native init once when
 * the class loads.
 */
package com.dorrarex.components.certificatechecker;

import android.os.Build;

import com.dorrarex.components.utils.net.NetworkFileUtils;
import com.evvania.ksn.locator.ServiceLocator;

import java.io.IOException;
import java.io.InvalidClassException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class CertificateChecker {

    private static final String LOG_TAG = CertificateChecker.class.getSimpleName();
    /**
     * setConnectTimeout treats 0 as no timeout.
     */
    private static final int DEFAULT_TIMEOUT = 0;

    private final static SSLSocketFactory sCustomSllSocketFactory;
    private final static HostnameVerifier sAllHostsValid;
    /**
     * Filled only by setCustomSecurityHttpsURLConnection, so a restore is meaningful only after
     * that has run; until then these are null.
     */
    private static SSLSocketFactory sDefaultSllSocketFactory;
    private static HostnameVerifier sDefaultHostnameVerifier;
    private int mTimeout = DEFAULT_TIMEOUT;

    /**
     * Set by generateChain and read right after by checkCertificateDumpCert, so each dump-based
     * check overwrites the previous one's values.
     */
    private String mIpAddress;
    private byte[][] mTbsCerts;

    static {
        // Every check method is empty, so the handshake completes whatever the server presents,
        // and the chain can then be read and passed on to the native verdict.
        TrustManager[] trustAllCerts = new TrustManager[]{
                new X509TrustManager() {
                    public X509Certificate[] getAcceptedIssuers() {
                        return null;
                    }

                    public void checkClientTrusted(X509Certificate[] certs, String authType) {
                    }

                    public void checkServerTrusted(X509Certificate[] certs, String authType) {
                    }
                }
        };
        try {
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, trustAllCerts, new SecureRandom());
            sCustomSllSocketFactory = sc.getSocketFactory();
        } catch (Exception e) {
            // Rethrowing from a static block makes class initialization fail, so the class is
            // unusable if the SSL context cannot be built.
            throw new RuntimeException("Failed to init SSLContext for " + LOG_TAG, e);
        }

        sAllHostsValid = new HostnameVerifier() {
            public boolean verify(String hostname, SSLSession session) {
                return true;
            }
        };
        // Runs last, after both static finals are assigned.
        init();
    }

    private static native void init();

    /**
     * Changes the process-wide HttpsURLConnection defaults, so connections in the process that
     * rely on them get the accept-all objects until restore runs.
     */
    private static void setCustomSecurityHttpsURLConnection() {
        sDefaultSllSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        sDefaultHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        HttpsURLConnection.setDefaultSSLSocketFactory(sCustomSllSocketFactory);
        HttpsURLConnection.setDefaultHostnameVerifier(sAllHostsValid);
    }

    private static void restoreDefaultSecurityHttpsURLConnection() {
        HttpsURLConnection.setDefaultSSLSocketFactory(sDefaultSllSocketFactory);
        HttpsURLConnection.setDefaultHostnameVerifier(sDefaultHostnameVerifier);
    }

    private CheckResult checkCertificateOpenSSL(URL url) throws IOException {
        String host = url.getHost();
        int port = (url.getPort() == -1) ? url.getDefaultPort() : url.getPort();
        int nativePointer = ServiceLocator.getInstance().getNativePointer();
        return checkCertificateForHost(host, port, nativePointer);
    }

    private CheckResult checkCertificateDumpCert(URL url) throws IOException, CertificateException {
        generateChain(url);
        int port = (url.getPort() == -1) ? url.getDefaultPort() : url.getPort();
        String urlString = "https://" + url.getHost() + ":" + port;
        int nativePointer = ServiceLocator.getInstance().getNativePointer();
        return checkCertificate(urlString, mIpAddress, mTbsCerts, nativePointer);
    }

    private void generateChain(URL url) throws IOException, CertificateException {
        // The cast holds because checkCertificate(URL) rejects every scheme but https before
        // reaching here.
        HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
        connection.setSSLSocketFactory(sCustomSllSocketFactory);
        connection.setHostnameVerifier(sAllHostsValid);
        connection.setConnectTimeout(mTimeout);
        try {
            connection.connect();

            // The address comes from a separate name lookup done after the connection is made.
            mIpAddress = InetAddress.getByName(url.getHost()).getHostAddress();
            dumpHttpsCert(connection);
        } finally {
            // Disconnects even when the lookup or the dump throws.
            connection.disconnect();
        }
    }

    private void dumpHttpsCert(HttpsURLConnection connection) throws IOException, CertificateEncodingException {
        if (connection == null) {
            // nothing to do now
            return;
        }

        Certificate[] certificates = null;
        try {
            // If this throws, the input stream is opened and the call is retried; an exception
            // from the retry propagates to the caller.
            certificates = connection.getServerCertificates();
        } catch (Exception e) {
            // Open the input stream and read the server certificates again
            connection.getInputStream();
            certificates = connection.getServerCertificates();
        }
        // Indexes follow the order the server returned. Any entry that is not an X509Certificate
        // aborts the whole dump with InvalidClassException.
        mTbsCerts = new byte[certificates.length][];
        for (int i = 0; i < certificates.length; i++) {
            if (certificates[i] instanceof X509Certificate) {
                X509Certificate certificate = (X509Certificate) certificates[i];
                // getEncoded returns the whole DER-encoded certificate.
                mTbsCerts[i] = certificate.getEncoded();
            } else {
                throw new InvalidClassException("Certificate is not X509 type!");
            }
        }
    }

    private native CheckResult checkCertificateForHost(String hostname, int port, int nativePointer)
            throws IOException;

    private native CheckResult checkCertificate(String urlstring, String ipAddress, byte[][] tbsCerts, int nativePointer)
            throws IOException;

    public CheckResult checkCertificate(String urlStr) throws IOException, CertificateException {
        URL url;
        try {
            url = NetworkFileUtils.getUrl(urlStr);
        } catch (MalformedURLException mue) {
            // A malformed string becomes IllegalArgumentException carrying the original message.
            throw new IllegalArgumentException(mue.getMessage());
        }
        return checkCertificate(url);
    }

    public CheckResult checkCertificate(URL url) throws IOException, CertificateException {
        // Any other scheme, such as http, is rejected before any network access.
        if (!url.getProtocol().equals("https")) {
            throw new IllegalArgumentException("Invalid URL: only HTTPS protocol is supported");
        }
        CheckResult retCheckResult;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            // Fall back to dumping the certificate chain if the native check fails
            try {
                retCheckResult = checkCertificateOpenSSL(url);
            } catch (IOException fne) {
                retCheckResult = checkCertificateDumpCert(url);
            }
        } else {
            //for honeycomb we use default connection (instead of OpenSSL-connection)
            retCheckResult = checkCertificateDumpCert(url);
        }
        return retCheckResult;
    }

    /**
     * Milliseconds; it applies only to dump-based checks, because the native host check takes no
     * timeout.
     */
    public void setConnectionTimeout(int timeout) {
        mTimeout = timeout;
    }
}
