package certificates;

import com.evvania.libadminkit.Certificate;
import com.evvania.libadminkit.CertificateEntry;

/**
 * Keeps the certificates that the administration server handed out, by alias.
 */
public interface CertificateRepository {
    /** Forgets the certificate stored under the alias. */
    void removeCertificate(String alias);

    /** The certificate stored under the alias, as an entry of the given type; null if none. */
    CertificateEntry getCertificate(String alias, Certificate.Type type);
}
