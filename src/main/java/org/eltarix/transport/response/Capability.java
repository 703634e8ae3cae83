package org.eltarix.transport.response;

/**
 * A capability a SCEP server announces in its GetCACaps response (RFC 8894, section 3.5.2).
 * {@link #toString()} gives the keyword as the server writes it, one a line.
 */
public enum Capability {
    GET_NEXT_CA_CERT("GetNextCACert"),
    POST_PKI_OPERATION("POSTPKIOperation"),
    RENEWAL("Renewal"),
    SHA_1("SHA-1"),
    SHA_256("SHA-256"),
    SHA_512("SHA-512"),
    TRIPLE_DES("DES3"),
    AES("AES"),
    SCEP_STANDARD("SCEPStandard");

    private final String keyword;

    Capability(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public String toString() {
        return keyword;
    }
}
