package ecdsa;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.eac.EACObjectIdentifiers;

/**
 * The signature algorithm ids of the terminal authentication (EAC) profile: ECDSA, RSA and RSA
 * with MGF1 over the SHA digests.
 */
public final class EcdsaOids {
    public static final ASN1ObjectIdentifier SHA1 = EACObjectIdentifiers.id_TA_ECDSA_SHA_1;
    public static final ASN1ObjectIdentifier SHA224 = EACObjectIdentifiers.id_TA_ECDSA_SHA_224;
    public static final ASN1ObjectIdentifier SHA256 = EACObjectIdentifiers.id_TA_ECDSA_SHA_256;
    public static final ASN1ObjectIdentifier SHA384 = EACObjectIdentifiers.id_TA_ECDSA_SHA_384;
    public static final ASN1ObjectIdentifier SHA512 = EACObjectIdentifiers.id_TA_ECDSA_SHA_512;
    public static final ASN1ObjectIdentifier RSA_SHA1 = EACObjectIdentifiers.id_TA_RSA_v1_5_SHA_1;
    public static final ASN1ObjectIdentifier RSA_SHA256 = EACObjectIdentifiers.id_TA_RSA_v1_5_SHA_256;
    public static final ASN1ObjectIdentifier RSA_MGF1_SHA1 = EACObjectIdentifiers.id_TA_RSA_PSS_SHA_1;
    public static final ASN1ObjectIdentifier RSA_MGF1_SHA256 = EACObjectIdentifiers.id_TA_RSA_PSS_SHA_256;

    private EcdsaOids() {
    }
}
