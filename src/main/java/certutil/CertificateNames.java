package certutil;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.List;

/**
 * Reads the names a certificate is issued for.
 */
public final class CertificateNames {
    private CertificateNames() {
    }

    /**
     * The first subject alternative name of the given type (2 is a DNS name, 1 an e-mail
     * address, 7 an IP address), or null when the certificate has none or its extension can't be
     * read.
     */
    public static String getAlternativeName(X509Certificate certificate, int type) {
        Collection<List<?>> names;
        try {
            names = certificate.getSubjectAlternativeNames();
        } catch (CertificateParsingException e) {
            return null;
        }
        if (names == null) {
            return null;
        }
        for (List<?> name : names) {
            if (name.size() >= 2 && name.get(0) instanceof Integer
                    && (Integer) name.get(0) == type && name.get(1) instanceof String) {
                return (String) name.get(1);
            }
        }
        return null;
    }
}
