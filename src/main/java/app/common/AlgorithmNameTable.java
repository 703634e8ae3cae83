package app.common;

import java.util.HashMap;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.oiw.OIWObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;

/**
 * JCA names of signature and digest algorithms by their object identifiers, used to build the
 * verifier of a signature.
 */
public final class AlgorithmNameTable {
    public final HashMap<ASN1ObjectIdentifier, String> signatureNames = new HashMap<>();
    public final HashMap<ASN1ObjectIdentifier, String> digestNames = new HashMap<>();
    /** Key algorithm names ("RSA", "DSA", "ECDSA") by the signature or key algorithm identifier. */
    public final HashMap<ASN1ObjectIdentifier, String> encryptionNames = new HashMap<>();

    public AlgorithmNameTable() {
        signatureNames.put(PKCSObjectIdentifiers.md5WithRSAEncryption, "MD5WITHRSA");
        signatureNames.put(PKCSObjectIdentifiers.sha1WithRSAEncryption, "SHA1WITHRSA");
        signatureNames.put(PKCSObjectIdentifiers.sha224WithRSAEncryption, "SHA224WITHRSA");
        signatureNames.put(PKCSObjectIdentifiers.sha256WithRSAEncryption, "SHA256WITHRSA");
        signatureNames.put(PKCSObjectIdentifiers.sha384WithRSAEncryption, "SHA384WITHRSA");
        signatureNames.put(PKCSObjectIdentifiers.sha512WithRSAEncryption, "SHA512WITHRSA");
        signatureNames.put(PKCSObjectIdentifiers.id_RSASSA_PSS, "RSASSA-PSS");
        signatureNames.put(X9ObjectIdentifiers.ecdsa_with_SHA1, "SHA1WITHECDSA");
        signatureNames.put(X9ObjectIdentifiers.ecdsa_with_SHA224, "SHA224WITHECDSA");
        signatureNames.put(X9ObjectIdentifiers.ecdsa_with_SHA256, "SHA256WITHECDSA");
        signatureNames.put(X9ObjectIdentifiers.ecdsa_with_SHA384, "SHA384WITHECDSA");
        signatureNames.put(X9ObjectIdentifiers.ecdsa_with_SHA512, "SHA512WITHECDSA");
        signatureNames.put(X9ObjectIdentifiers.id_dsa_with_sha1, "SHA1WITHDSA");
        signatureNames.put(NISTObjectIdentifiers.dsa_with_sha256, "SHA256WITHDSA");

        digestNames.put(PKCSObjectIdentifiers.md5, "MD5");
        digestNames.put(OIWObjectIdentifiers.idSHA1, "SHA1");
        digestNames.put(NISTObjectIdentifiers.id_sha224, "SHA224");
        digestNames.put(NISTObjectIdentifiers.id_sha256, "SHA256");
        digestNames.put(NISTObjectIdentifiers.id_sha384, "SHA384");
        digestNames.put(NISTObjectIdentifiers.id_sha512, "SHA512");

        encryptionNames.put(PKCSObjectIdentifiers.rsaEncryption, "RSA");
        encryptionNames.put(PKCSObjectIdentifiers.md5WithRSAEncryption, "RSA");
        encryptionNames.put(PKCSObjectIdentifiers.sha1WithRSAEncryption, "RSA");
        encryptionNames.put(PKCSObjectIdentifiers.sha224WithRSAEncryption, "RSA");
        encryptionNames.put(PKCSObjectIdentifiers.sha256WithRSAEncryption, "RSA");
        encryptionNames.put(PKCSObjectIdentifiers.sha384WithRSAEncryption, "RSA");
        encryptionNames.put(PKCSObjectIdentifiers.sha512WithRSAEncryption, "RSA");
        encryptionNames.put(PKCSObjectIdentifiers.id_RSASSA_PSS, "RSAandMGF1");
        encryptionNames.put(X9ObjectIdentifiers.id_dsa, "DSA");
        encryptionNames.put(X9ObjectIdentifiers.id_dsa_with_sha1, "DSA");
        encryptionNames.put(OIWObjectIdentifiers.dsaWithSHA1, "DSA");
        encryptionNames.put(NISTObjectIdentifiers.dsa_with_sha256, "DSA");
        encryptionNames.put(X9ObjectIdentifiers.id_ecPublicKey, "ECDSA");
        encryptionNames.put(X9ObjectIdentifiers.ecdsa_with_SHA1, "ECDSA");
        encryptionNames.put(X9ObjectIdentifiers.ecdsa_with_SHA224, "ECDSA");
        encryptionNames.put(X9ObjectIdentifiers.ecdsa_with_SHA256, "ECDSA");
        encryptionNames.put(X9ObjectIdentifiers.ecdsa_with_SHA384, "ECDSA");
        encryptionNames.put(X9ObjectIdentifiers.ecdsa_with_SHA512, "ECDSA");
    }
}
