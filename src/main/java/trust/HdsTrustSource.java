package trust;

import java.security.GeneralSecurityException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.X509TrustManager;

/**
 * Trusts a server chain only when it ends at one of the given HDS certificates: a chain
 * certificate equal to a trusted one, or signed by one, with each certificate signed by the next.
 */
public final class HdsTrustSource implements X509TrustManager {
    private final List<X509Certificate> trustedCertificates;

    public HdsTrustSource(List<X509Certificate> trustedCertificates) {
        this.trustedCertificates = new ArrayList<>(trustedCertificates);
    }

    public List<X509Certificate> getTrustedCertificates() {
        return new ArrayList<>(trustedCertificates);
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        throw new CertificateException("Client certificates are not accepted");
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (chain == null || chain.length == 0) {
            throw new CertificateException("Empty certificates chain");
        }
        for (int i = 0; i < chain.length; i++) {
            X509Certificate certificate = chain[i];
            certificate.checkValidity();
            if (isTrusted(certificate)) {
                return;
            }
            if (i + 1 < chain.length) {
                if (chain[i + 1].getBasicConstraints() < 0) {
                    throw new CertificateException("Issuer certificate is not a CA");
                }
                try {
                    certificate.verify(chain[i + 1].getPublicKey());
                } catch (GeneralSecurityException e) {
                    throw new CertificateException("Broken certificates chain", e);
                }
            }
        }
        throw new CertificateException("Chain is not anchored at a trusted HDS certificate");
    }

    private boolean isTrusted(X509Certificate certificate) {
        for (X509Certificate trusted : trustedCertificates) {
            if (trusted.equals(certificate)) {
                return true;
            }
            if (trusted.getSubjectX500Principal().equals(certificate.getIssuerX500Principal())) {
                try {
                    certificate.verify(trusted.getPublicKey());
                    return true;
                } catch (GeneralSecurityException ignored) {
                    // Same issuer name but another key: keep looking.
                }
            }
        }
        return false;
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return trustedCertificates.toArray(new X509Certificate[0]);
    }
}
