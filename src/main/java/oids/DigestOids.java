package oids;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;

/**
 * The digests of the hash-based signature keys: SHA-256, used as it is, and SHAKE256, whose
 * output is cut to the size the parameters ask for.
 */
public final class DigestOids {
    public static final ASN1ObjectIdentifier defaultOid = NISTObjectIdentifiers.id_sha256;
    public static final ASN1ObjectIdentifier sizedOid = NISTObjectIdentifiers.id_shake256_len;

    private DigestOids() {
    }
}
