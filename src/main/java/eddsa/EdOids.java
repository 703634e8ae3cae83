package eddsa;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.edec.EdECObjectIdentifiers;

/**
 * The Edwards-curve signature algorithm ids.
 */
public final class EdOids {
    public static final ASN1ObjectIdentifier ED25519 = EdECObjectIdentifiers.id_Ed25519;
    public static final ASN1ObjectIdentifier ED448 = EdECObjectIdentifiers.id_Ed448;

    private EdOids() {
    }
}
