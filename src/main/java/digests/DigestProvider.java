package digests;

import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.operator.DefaultAlgorithmNameFinder;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

/**
 * Creates the message digest for a digest algorithm identifier.
 */
public interface DigestProvider {
    MessageDigest createDigest(AlgorithmIdentifier algorithm) throws GeneralSecurityException;

    /** Digests from the installed JCA providers, looked up by the algorithm's OID or its name. */
    DigestProvider JCA = algorithm -> {
        String oid = algorithm.getAlgorithm().getId();
        try {
            return MessageDigest.getInstance(oid);
        } catch (GeneralSecurityException byOid) {
            String name = new DefaultAlgorithmNameFinder().getAlgorithmName(algorithm);
            return MessageDigest.getInstance(name);
        }
    };
}
