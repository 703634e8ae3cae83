package composite;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.internal.asn1.misc.MiscObjectIdentifiers;

/**
 * The id of composite signatures, which combine several signature algorithms.
 */
public final class CompositeOids {
    public static final ASN1ObjectIdentifier COMPOSITE = MiscObjectIdentifiers.id_alg_composite;

    private CompositeOids() {
    }
}
