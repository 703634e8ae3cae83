// Stand-in for BouncyCastle's JcaContentVerifierProviderBuilder internals (bcpkix is served, but
// its signature helpers are private there): makes java.security.Signature objects for the
// signature algorithms of certificates, through BouncyCastle's provider.
package org.bouncycastle.operator.jcajce;

import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.Signature;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.DefaultSignatureNameFinder;
import org.bouncycastle.operator.OperatorCreationException;

public final class a_2 {
    public final Helper a = new Helper();

    /** A signature of the algorithm, ready to verify with the key. */
    public Signature c(AlgorithmIdentifier algorithm, PublicKey publicKey) throws OperatorCreationException {
        try {
            Signature signature = a.h(algorithm);
            signature.initVerify(publicKey);
            return signature;
        } catch (GeneralSecurityException e) {
            throw new OperatorCreationException("exception on setup: " + e, e);
        }
    }

    public static final class Helper {
        private final BouncyCastleProvider provider = new BouncyCastleProvider();
        private final DefaultSignatureNameFinder names = new DefaultSignatureNameFinder();

        /** A signature of the algorithm named by the identifier. */
        public Signature h(AlgorithmIdentifier algorithm) throws GeneralSecurityException {
            return Signature.getInstance(names.getAlgorithmName(algorithm), provider);
        }

        /**
         * The raw form of the algorithm's signature (NONEwith..., which takes the digest already
         * computed), or null when the algorithm has none.
         */
        public Signature g(AlgorithmIdentifier algorithm) {
            try {
                String name = names.getAlgorithmName(algorithm).toUpperCase(java.util.Locale.ROOT);
                int with = name.indexOf("WITH");
                if (with < 0) {
                    return null;
                }
                return Signature.getInstance("NONE" + name.substring(with), provider);
            } catch (GeneralSecurityException | RuntimeException e) {
                return null;
            }
        }
    }
}
