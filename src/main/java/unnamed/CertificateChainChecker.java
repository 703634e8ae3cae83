/*
 * Declares a check over a certificate chain and auth type string that rejects the chain by
 * throwing CertificateException.
 */
package unnamed;

import java.security.cert.Certificate;
import java.security.cert.CertificateException;

public interface CertificateChainChecker<C extends Certificate> {
    /**
     * Set by calling init when the interface is initialized, and it is always true.
     */
    public static final boolean ready = init();

    static boolean init() {
        // touches the class so that it is loaded
        CertificateChainChecker.class.getName();
        return true;
    }

    void checkTrusted(C[] chain, String authType) throws CertificateException;

}
