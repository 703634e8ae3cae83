package app.oids;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.cms.CMSObjectIdentifiers;

/**
 * Content types of CMS messages.
 */
public final class ContentTypes {
    /**
     * Plain data, 1.2.840.113549.1.7.1.
     */
    public static final ASN1ObjectIdentifier DATA = CMSObjectIdentifiers.data;

    private ContentTypes() {
    }
}
