/*
 * Declares two object identifiers as interface constants; initializing the interface also
 * constructs several other identifiers that are discarded.
 */
package crypto.oid2;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public interface OidConstants {
    ASN1ObjectIdentifier baseOid = new ASN1ObjectIdentifier("1.2.410.200004.1.4");
    /**
     * Only the last identifier built in createExtendedOid is kept; the two before it are still
     * constructed, so a malformed string there fails when the interface initializes.
     */
    ASN1ObjectIdentifier extendedOid = createExtendedOid();

    // Creates the intermediate identifiers and keeps only the last one.
    static ASN1ObjectIdentifier createExtendedOid() {
        new ASN1ObjectIdentifier("1.2.410.200004.1.7");
        new ASN1ObjectIdentifier("1.2.410.200004.1.15");
        return new ASN1ObjectIdentifier("1.2.410.200004.7.1.1.1");
    }

    /**
     * Always true; it exists so that initSentinel runs while the interface's constants are
     * initialized.
     */
    boolean sentinel = initSentinel();

    static boolean initSentinel() {
        new ASN1ObjectIdentifier("1.2.840.113549.1.9.16.0.24");
        return true;
    }
}
