package plainecdsa;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.bsi.BSIObjectIdentifiers;

/**
 * The signature algorithm ids of plain ECDSA (BSI TR-03111: r and s concatenated, not DER),
 * one for each digest.
 */
public final class PlainEcdsaOids {
    public static final ASN1ObjectIdentifier SHA1 = BSIObjectIdentifiers.ecdsa_plain_SHA1;
    public static final ASN1ObjectIdentifier SHA224 = BSIObjectIdentifiers.ecdsa_plain_SHA224;
    public static final ASN1ObjectIdentifier SHA256 = BSIObjectIdentifiers.ecdsa_plain_SHA256;
    public static final ASN1ObjectIdentifier SHA384 = BSIObjectIdentifiers.ecdsa_plain_SHA384;
    public static final ASN1ObjectIdentifier SHA512 = BSIObjectIdentifiers.ecdsa_plain_SHA512;
    public static final ASN1ObjectIdentifier RIPEMD160 = BSIObjectIdentifiers.ecdsa_plain_RIPEMD160;
    public static final ASN1ObjectIdentifier SHA3_224 = BSIObjectIdentifiers.ecdsa_plain_SHA3_224;
    public static final ASN1ObjectIdentifier SHA3_256 = BSIObjectIdentifiers.ecdsa_plain_SHA3_256;
    public static final ASN1ObjectIdentifier SHA3_384 = BSIObjectIdentifiers.ecdsa_plain_SHA3_384;
    public static final ASN1ObjectIdentifier SHA3_512 = BSIObjectIdentifiers.ecdsa_plain_SHA3_512;

    private PlainEcdsaOids() {
    }
}
