package verification;

import java.security.Signature;
import java.security.SignatureException;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.operator.RuntimeOperatorException;

/**
 * Verifies a composite signature: a sequence of bit strings, one for each component algorithm.
 * A component without a signature object (its key or algorithm was not available) is skipped;
 * every other component must verify.
 */
public final class CompositeVerifier implements Verifier {
    private final Signature[] signatures;

    public CompositeVerifier(Signature[] signatures) {
        this.signatures = signatures;
    }

    @Override
    public boolean verify(byte[] signatureBytes) {
        try {
            ASN1Sequence components = ASN1Sequence.getInstance(signatureBytes);
            boolean failed = false;
            for (int i = 0; i != components.size() && i < signatures.length; i++) {
                Signature signature = signatures[i];
                if (signature != null
                        && !signature.verify(DERBitString.getInstance(components.getObjectAt(i)).getBytes())) {
                    failed = true;
                }
            }
            return !failed;
        } catch (SignatureException e) {
            throw new RuntimeOperatorException("exception obtaining signature: " + e.getMessage(), e);
        }
    }
}
