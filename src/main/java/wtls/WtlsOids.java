package wtls;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x509.X509ObjectIdentifiers;

/** The X.509 encryption-algorithm ids (id-ea). */
public final class WtlsOids {
    public static final ASN1ObjectIdentifier RSA = X509ObjectIdentifiers.id_ea_rsa;

    private WtlsOids() {
    }
}
