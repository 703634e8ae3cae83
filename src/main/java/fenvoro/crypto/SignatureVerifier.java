/*
 * Checks a signature through the inherited ActivationPair verification, or checks data directly
 * against a second Signature object held in rawSignature. Both paths end by calling verify on
 * rawSignature once more, with errors ignored, so that object is left ready for its next use.
 */
package fenvoro.crypto;

import app.core.ActivationPair;

import java.security.Signature;
import java.security.SignatureException;

import org.bouncycastle.operator.RuntimeOperatorException;

public final class SignatureVerifier extends ActivationPair {
    public final Signature rawSignature;

    public SignatureVerifier(Signature signature, Signature rawSignature) {
        super(signature);
        this.rawSignature = rawSignature;
    }

    @Override // app.core.ActivationPair
    public final boolean verify(byte[] signatureBytes) {
        Signature signature = this.rawSignature;
        try {
            // The result comes only from the superclass; the finally block then verifies the same
            // bytes on rawSignature and discards its outcome.
            return super.verify(signatureBytes);
        } finally {
            // Resets the raw signature; its result is irrelevant.
            try {
                signature.verify(signatureBytes);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Feeds data into rawSignature and checks signatureBytes against it; a SignatureException is
     * rethrown as the unchecked RuntimeOperatorException with the original as cause.
     */
    public final boolean verifyRaw(byte[] data, byte[] signatureBytes) {
        Signature signature = this.rawSignature;
        try {
            signature.update(data);
            return signature.verify(signatureBytes);
        } catch (SignatureException e) {
            throw new RuntimeOperatorException("exception obtaining raw signature: " + e.getMessage(), e);
        } finally {
            // This extra verify runs after the result or error is already decided and swallows any
            // Exception, so it cannot change what the caller sees.
            try {
                signature.verify(signatureBytes);
            } catch (Exception e2) {
            }
        }
    }
}
