package sm;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.gm.GMObjectIdentifiers;

/**
 * The Chinese SM3 digest id and the SM2 signature ids.
 */
public final class SmOids {
    public static final ASN1ObjectIdentifier SM3 = GMObjectIdentifiers.sm3;
    public static final ASN1ObjectIdentifier SM2_SHA256 = GMObjectIdentifiers.sm2sign_with_sha256;
    public static final ASN1ObjectIdentifier SM2_SM3 = GMObjectIdentifiers.sm2sign_with_sm3;

    private SmOids() {
    }
}
