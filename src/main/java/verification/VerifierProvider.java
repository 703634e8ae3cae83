package verification;

import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.operator.OperatorCreationException;

/**
 * Makes verifiers for the signature algorithms of one certificate's key.
 */
public interface VerifierProvider {
    /** The certificate whose key checks the signatures; null when there is none. */
    X509CertificateHolder getCertificateHolder();

    /** Whether a certificate goes with this provider. */
    boolean isEnabled();

    Verifier createVerifier(AlgorithmIdentifier algorithm) throws OperatorCreationException;
}
