package org.eltarix.asn1;

/**
 * The object identifiers of the SCEP message attributes (RFC 8894, section 3.2.1).
 */
public enum ScepObjectIdentifier {
    MESSAGE_TYPE("2.16.840.1.113733.1.9.2"),
    PKI_STATUS("2.16.840.1.113733.1.9.3"),
    FAIL_INFO("2.16.840.1.113733.1.9.4"),
    SENDER_NONCE("2.16.840.1.113733.1.9.5"),
    RECIPIENT_NONCE("2.16.840.1.113733.1.9.6"),
    TRANS_ID("2.16.840.1.113733.1.9.7");

    private final String id;

    ScepObjectIdentifier(String id) {
        this.id = id;
    }

    /** The dotted form of the identifier. */
    public String id() {
        return id;
    }
}
