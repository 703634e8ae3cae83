package fenvoro.crypto;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Null;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.operator.OperatorCreationException;

import java.io.IOException;
import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * Creates the JCA ciphers and algorithm parameters that unwrap content-encryption keys, and
 * names the algorithms of the unwrapped keys.
 */
public final class CipherHelper {
    private static final Map<ASN1ObjectIdentifier, String> CIPHER_NAMES = new HashMap<>();
    private static final Map<ASN1ObjectIdentifier, String> KEY_ALGORITHM_NAMES = new HashMap<>();

    static {
        CIPHER_NAMES.put(PKCSObjectIdentifiers.rsaEncryption, "RSA/ECB/PKCS1Padding");
        CIPHER_NAMES.put(PKCSObjectIdentifiers.id_RSAES_OAEP, "RSA/ECB/OAEPPadding");

        KEY_ALGORITHM_NAMES.put(PKCSObjectIdentifiers.des_EDE3_CBC, "DESede");
        KEY_ALGORITHM_NAMES.put(PKCSObjectIdentifiers.id_alg_CMS3DESwrap, "DESede");
        KEY_ALGORITHM_NAMES.put(PKCSObjectIdentifiers.RC2_CBC, "RC2");
        KEY_ALGORITHM_NAMES.put(NISTObjectIdentifiers.id_aes128_CBC, "AES");
        KEY_ALGORITHM_NAMES.put(NISTObjectIdentifiers.id_aes192_CBC, "AES");
        KEY_ALGORITHM_NAMES.put(NISTObjectIdentifiers.id_aes256_CBC, "AES");
        KEY_ALGORITHM_NAMES.put(NISTObjectIdentifiers.id_aes128_GCM, "AES");
        KEY_ALGORITHM_NAMES.put(NISTObjectIdentifiers.id_aes192_GCM, "AES");
        KEY_ALGORITHM_NAMES.put(NISTObjectIdentifiers.id_aes256_GCM, "AES");
        KEY_ALGORITHM_NAMES.put(NISTObjectIdentifiers.id_aes128_CCM, "AES");
        KEY_ALGORITHM_NAMES.put(NISTObjectIdentifiers.id_aes192_CCM, "AES");
        KEY_ALGORITHM_NAMES.put(NISTObjectIdentifiers.id_aes256_CCM, "AES");
        KEY_ALGORITHM_NAMES.put(NISTObjectIdentifiers.id_aes128_wrap, "AES");
        KEY_ALGORITHM_NAMES.put(NISTObjectIdentifiers.id_aes192_wrap, "AES");
        KEY_ALGORITHM_NAMES.put(NISTObjectIdentifiers.id_aes256_wrap, "AES");
    }

    /**
     * The cipher for the key-wrap algorithm: a name given in extraNames wins, then the standard
     * transformation for the algorithm, then the OID itself as the name.
     */
    public Cipher createCipher(ASN1ObjectIdentifier algorithm, Map<ASN1ObjectIdentifier, String> extraNames)
            throws OperatorCreationException {
        String name = extraNames != null ? extraNames.get(algorithm) : null;
        if (name == null) {
            name = CIPHER_NAMES.get(algorithm);
        }
        try {
            if (name != null) {
                try {
                    return Cipher.getInstance(name);
                } catch (NoSuchAlgorithmException e) {
                    // fall back to the OID below
                }
            }
            return Cipher.getInstance(algorithm.getId());
        } catch (GeneralSecurityException e) {
            throw new OperatorCreationException("cannot create cipher: " + e.getMessage(), e);
        }
    }

    /**
     * The parameters the algorithm identifier carries, or null when it carries none or plain RSA
     * is used.
     */
    public AlgorithmParameters createAlgorithmParameters(AlgorithmIdentifier algorithm) throws OperatorCreationException {
        ASN1ObjectIdentifier oid = algorithm.getAlgorithm();
        if (PKCSObjectIdentifiers.rsaEncryption.equals(oid)) {
            return null;
        }
        ASN1Encodable parameters = algorithm.getParameters();
        if (parameters == null || parameters instanceof ASN1Null) {
            return null;
        }
        String name = PKCSObjectIdentifiers.id_RSAES_OAEP.equals(oid) ? "OAEP" : oid.getId();
        AlgorithmParameters result;
        try {
            result = AlgorithmParameters.getInstance(name);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        try {
            result.init(parameters.toASN1Primitive().getEncoded());
        } catch (IOException e) {
            throw new OperatorCreationException("cannot initialise algorithm parameters: " + e.getMessage(), e);
        }
        return result;
    }

    /** The JCA name of the algorithm of an unwrapped key; the OID itself when it has no name. */
    public static String getKeyAlgorithmName(ASN1ObjectIdentifier algorithm) {
        String name = KEY_ALGORITHM_NAMES.get(algorithm);
        return name != null ? name : algorithm.getId();
    }
}
