package crypto.oid2;

import zd.CompositeSignatureSpec;

public interface OidConstants {
    CompositeSignatureSpec baseOid = new CompositeSignatureSpec("1.2.410.200004.1.4");
    /**
     * Only the last identifier from createExtendedOid is kept.
     */
    CompositeSignatureSpec extendedOid = createExtendedOid();

    // Creates the intermediate identifiers and keeps only the last one.
    static CompositeSignatureSpec createExtendedOid() {
        new CompositeSignatureSpec("1.2.410.200004.1.7");
        new CompositeSignatureSpec("1.2.410.200004.1.15");
        return new CompositeSignatureSpec("1.2.410.200004.7.1.1.1");
    }

    /**
     * Always true; its only other effect is constructing the identifier.
     */
    boolean sentinel = initSentinel();

    static boolean initSentinel() {
        new CompositeSignatureSpec("1.2.840.113549.1.9.16.0.24");
        return true;
    }
}
