package rsa;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;

/**
 * The PKCS#1 RSA signature algorithm ids, the PKCS MD digest ids and the HSS/LMS id.
 */
public final class RsaOids {
    public static final ASN1ObjectIdentifier RSA = PKCSObjectIdentifiers.rsaEncryption;
    public static final ASN1ObjectIdentifier PKCS1 = PKCSObjectIdentifiers.id_RSASSA_PSS;
    public static final ASN1ObjectIdentifier MD2 = PKCSObjectIdentifiers.md2WithRSAEncryption;
    public static final ASN1ObjectIdentifier MD4 = PKCSObjectIdentifiers.md4WithRSAEncryption;
    public static final ASN1ObjectIdentifier MD5 = PKCSObjectIdentifiers.md5WithRSAEncryption;
    public static final ASN1ObjectIdentifier SHA1 = PKCSObjectIdentifiers.sha1WithRSAEncryption;
    public static final ASN1ObjectIdentifier SHA224 = PKCSObjectIdentifiers.sha224WithRSAEncryption;
    public static final ASN1ObjectIdentifier SHA256 = PKCSObjectIdentifiers.sha256WithRSAEncryption;
    public static final ASN1ObjectIdentifier SHA384 = PKCSObjectIdentifiers.sha384WithRSAEncryption;
    public static final ASN1ObjectIdentifier SHA512 = PKCSObjectIdentifiers.sha512WithRSAEncryption;
    public static final ASN1ObjectIdentifier SHA512_224 = PKCSObjectIdentifiers.sha512_224WithRSAEncryption;
    public static final ASN1ObjectIdentifier SHA512_256 = PKCSObjectIdentifiers.sha512_256WithRSAEncryption;
    public static final ASN1ObjectIdentifier MD2_DIGEST = PKCSObjectIdentifiers.md2;
    public static final ASN1ObjectIdentifier MD4_DIGEST = PKCSObjectIdentifiers.md4;
    public static final ASN1ObjectIdentifier MD5_DIGEST = PKCSObjectIdentifiers.md5;
    public static final ASN1ObjectIdentifier LMS = PKCSObjectIdentifiers.id_alg_hss_lms_hashsig;

    private RsaOids() {
    }
}
