package verification;

/**
 * Checks a signature over data that its signature objects have already been fed.
 */
public interface Verifier {
    boolean verify(byte[] signatureBytes);
}
