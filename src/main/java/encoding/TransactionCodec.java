package encoding;

import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequest;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.PublicKey;

/**
 * Reads what a SCEP transaction id is derived from: the public key of the certification request.
 */
public final class TransactionCodec {
    private TransactionCodec() {
    }

    public static PublicKey encode(PKCS10CertificationRequest request) throws IOException {
        try {
            return new JcaPKCS10CertificationRequest(request).getPublicKey();
        } catch (GeneralSecurityException e) {
            throw new IOException("Unable to read the public key of the request", e);
        }
    }
}
