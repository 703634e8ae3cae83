package com.evvania.libadminkit;

import app.core.ActivationPair;

import com.evvania.libadminkit.certificate.ICertificateChecker;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Trust manager of the connections to the administration server: a server chain must pass the
 * platform (or given) trust manager and then the certificate checker, when one is set. With
 * neither set, every chain is refused.
 */
public final class CertificateTrustManager implements X509TrustManager {
    private static final X509Certificate[] NO_ISSUERS = new X509Certificate[0];

    /** The trust manager consulted first. */
    public X509TrustManager delegate;

    /** Checks the chain after the delegate accepted it, for example against the trusted subjects. */
    public ICertificateChecker checker;

    /** The host name handed to the checker; null when the connection names none. */
    public String host;

    public CertificateTrustManager() {
    }

    public CertificateTrustManager(X509TrustManager delegate) {
        this.delegate = delegate;
    }

    /** Takes the delegate from the pair's first value and the checker from its second. */
    public CertificateTrustManager(ActivationPair pair) {
        this.delegate = pair.first instanceof X509TrustManager ? (X509TrustManager) pair.first : null;
        this.checker = pair.second instanceof ICertificateChecker ? (ICertificateChecker) pair.second : null;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (delegate == null) {
            throw new CertificateException("No trust manager for client certificates");
        }
        delegate.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (delegate == null && checker == null) {
            throw new CertificateException("No trust source for the server certificate");
        }
        if (delegate != null) {
            delegate.checkServerTrusted(chain, authType);
        }
        if (checker != null) {
            checker.checkCertificates(chain, host);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return delegate != null ? delegate.getAcceptedIssuers() : NO_ISSUERS;
    }
}
