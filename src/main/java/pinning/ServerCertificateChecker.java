package pinning;

import app.cert.CertificateHelper;

/**
 * Checks the certificate chain a server presents against the certificates the app trusts; the
 * helper picks the certificate of the chain to check.
 */
public final class ServerCertificateChecker {
    public final CertificateHelper chainHelper;

    public ServerCertificateChecker(CertificateHelper chainHelper) {
        this.chainHelper = chainHelper;
    }
}
