package app.crypto;

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.jcajce.provider.util.AsymmetricKeyInfoConverter;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * Turns encoded key infos into keys through the key factory named by the key's algorithm id.
 */
public final class ConverterFactory implements AsymmetricKeyInfoConverter {
    public final int kind;

    public ConverterFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public PrivateKey generatePrivate(PrivateKeyInfo keyInfo) throws IOException {
        try {
            KeyFactory factory = KeyFactory.getInstance(keyInfo.getPrivateKeyAlgorithm().getAlgorithm().getId());
            return factory.generatePrivate(new PKCS8EncodedKeySpec(keyInfo.getEncoded()));
        } catch (GeneralSecurityException e) {
            throw new IOException("Unable to convert private key: " + e.getMessage(), e);
        }
    }

    @Override
    public PublicKey generatePublic(SubjectPublicKeyInfo keyInfo) throws IOException {
        try {
            KeyFactory factory = KeyFactory.getInstance(keyInfo.getAlgorithm().getAlgorithm().getId());
            return factory.generatePublic(new X509EncodedKeySpec(keyInfo.getEncoded()));
        } catch (GeneralSecurityException e) {
            throw new IOException("Unable to convert public key: " + e.getMessage(), e);
        }
    }
}
