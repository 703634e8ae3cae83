package sha;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;

/**
 * The NIST SHA-2, SHA-3 and SHAKE digest ids and the DSA, RSA and ECDSA signature ids built on
 * them.
 */
public final class ShaOids {
    public static final ASN1ObjectIdentifier SHA224 = NISTObjectIdentifiers.id_sha224;
    public static final ASN1ObjectIdentifier SHA256 = NISTObjectIdentifiers.id_sha256;
    public static final ASN1ObjectIdentifier SHA384 = NISTObjectIdentifiers.id_sha384;
    public static final ASN1ObjectIdentifier SHA512 = NISTObjectIdentifiers.id_sha512;
    public static final ASN1ObjectIdentifier SHA512_224 = NISTObjectIdentifiers.id_sha512_224;
    public static final ASN1ObjectIdentifier SHA512_256 = NISTObjectIdentifiers.id_sha512_256;
    public static final ASN1ObjectIdentifier SHA3_224 = NISTObjectIdentifiers.id_sha3_224;
    public static final ASN1ObjectIdentifier SHA3_256 = NISTObjectIdentifiers.id_sha3_256;
    public static final ASN1ObjectIdentifier SHA3_384 = NISTObjectIdentifiers.id_sha3_384;
    public static final ASN1ObjectIdentifier SHA3_512 = NISTObjectIdentifiers.id_sha3_512;
    public static final ASN1ObjectIdentifier SHAKE128 = NISTObjectIdentifiers.id_shake128;
    public static final ASN1ObjectIdentifier SHAKE256 = NISTObjectIdentifiers.id_shake256;
    public static final ASN1ObjectIdentifier DSA_SHA224 = NISTObjectIdentifiers.dsa_with_sha224;
    public static final ASN1ObjectIdentifier DSA_SHA256 = NISTObjectIdentifiers.dsa_with_sha256;
    public static final ASN1ObjectIdentifier DSA_SHA384 = NISTObjectIdentifiers.dsa_with_sha384;
    public static final ASN1ObjectIdentifier DSA_SHA512 = NISTObjectIdentifiers.dsa_with_sha512;
    public static final ASN1ObjectIdentifier DSA_SHA3_224 = NISTObjectIdentifiers.id_dsa_with_sha3_224;
    public static final ASN1ObjectIdentifier DSA_SHA3_256 = NISTObjectIdentifiers.id_dsa_with_sha3_256;
    public static final ASN1ObjectIdentifier DSA_SHA3_384 = NISTObjectIdentifiers.id_dsa_with_sha3_384;
    public static final ASN1ObjectIdentifier DSA_SHA3_512 = NISTObjectIdentifiers.id_dsa_with_sha3_512;
    public static final ASN1ObjectIdentifier RSA_SHA3_224 = NISTObjectIdentifiers.id_rsassa_pkcs1_v1_5_with_sha3_224;
    public static final ASN1ObjectIdentifier RSA_SHA3_256 = NISTObjectIdentifiers.id_rsassa_pkcs1_v1_5_with_sha3_256;
    public static final ASN1ObjectIdentifier RSA_SHA3_384 = NISTObjectIdentifiers.id_rsassa_pkcs1_v1_5_with_sha3_384;
    public static final ASN1ObjectIdentifier RSA_SHA3_512 = NISTObjectIdentifiers.id_rsassa_pkcs1_v1_5_with_sha3_512;
    public static final ASN1ObjectIdentifier ECDSA_SHA3_224 = NISTObjectIdentifiers.id_ecdsa_with_sha3_224;
    public static final ASN1ObjectIdentifier ECDSA_SHA3_256 = NISTObjectIdentifiers.id_ecdsa_with_sha3_256;
    public static final ASN1ObjectIdentifier ECDSA_SHA3_384 = NISTObjectIdentifiers.id_ecdsa_with_sha3_384;
    public static final ASN1ObjectIdentifier ECDSA_SHA3_512 = NISTObjectIdentifiers.id_ecdsa_with_sha3_512;

    private ShaOids() {
    }
}
