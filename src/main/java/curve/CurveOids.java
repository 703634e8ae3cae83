package curve;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;

/**
 * The DSA and elliptic-curve DSA algorithm ids.
 */
public final class CurveOids {
    public static final ASN1ObjectIdentifier DSA = X9ObjectIdentifiers.id_dsa;
    public static final ASN1ObjectIdentifier DSA_SHA1 = X9ObjectIdentifiers.id_dsa_with_sha1;
    public static final ASN1ObjectIdentifier ECDSA = X9ObjectIdentifiers.id_ecPublicKey;
    public static final ASN1ObjectIdentifier ECDSA_SHA1 = X9ObjectIdentifiers.ecdsa_with_SHA1;
    public static final ASN1ObjectIdentifier ECDSA_SHA224 = X9ObjectIdentifiers.ecdsa_with_SHA224;
    public static final ASN1ObjectIdentifier ECDSA_SHA256 = X9ObjectIdentifiers.ecdsa_with_SHA256;
    public static final ASN1ObjectIdentifier ECDSA_SHA384 = X9ObjectIdentifiers.ecdsa_with_SHA384;
    public static final ASN1ObjectIdentifier ECDSA_SHA512 = X9ObjectIdentifiers.ecdsa_with_SHA512;

    private CurveOids() {
    }
}
