package shake;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.cms.CMSObjectIdentifiers;

/**
 * The RSASSA-PSS and ECDSA signature ids with SHAKE digests.
 */
public final class ShakeOids {
    public static final ASN1ObjectIdentifier RSAPSS_SHAKE128 = CMSObjectIdentifiers.id_RSASSA_PSS_SHAKE128;
    public static final ASN1ObjectIdentifier RSAPSS_SHAKE256 = CMSObjectIdentifiers.id_RSASSA_PSS_SHAKE256;
    public static final ASN1ObjectIdentifier ECDSA_SHAKE128 = CMSObjectIdentifiers.id_ecdsa_with_shake128;
    public static final ASN1ObjectIdentifier ECDSA_SHAKE256 = CMSObjectIdentifiers.id_ecdsa_with_shake256;

    private ShakeOids() {
    }
}
