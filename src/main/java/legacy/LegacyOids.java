package legacy;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.oiw.OIWObjectIdentifiers;

/**
 * The OIW (Open Systems Environment Implementors' Workshop) ids: SHA-1 and the old MD4, MD5 and
 * SHA-1 signature ids.
 */
public final class LegacyOids {
    public static final ASN1ObjectIdentifier SHA1 = OIWObjectIdentifiers.idSHA1;
    public static final ASN1ObjectIdentifier DSA_SHA1 = OIWObjectIdentifiers.dsaWithSHA1;
    public static final ASN1ObjectIdentifier MD4_WITH_RSA = OIWObjectIdentifiers.md4WithRSA;
    public static final ASN1ObjectIdentifier MD4_WITH_RSA_ENCRYPTION = OIWObjectIdentifiers.md4WithRSAEncryption;
    public static final ASN1ObjectIdentifier MD5_WITH_RSA = OIWObjectIdentifiers.md5WithRSA;
    public static final ASN1ObjectIdentifier SHA1_WITH_RSA = OIWObjectIdentifiers.sha1WithRSA;

    private LegacyOids() {
    }
}
