package com.evvania.libadminkit;

/**
 * Splits the Security Center address as it is stored and entered: the server host, optionally
 * followed by {@link #HASH_SEPARATOR} and the hash of the server certificate to trust.
 */
public final class ServerNameParser {

    public static final char HASH_SEPARATOR = '#';

    /** A parsed address: {@link #host} is the host, {@link #certificateHash} the certificate hash ("" when none). */
    public static final class Address {
        public final String address;
        public final Object host;
        public final Object certificateHash;

        Address(String address, String host, String certificateHash) {
            this.address = address;
            this.host = host;
            this.certificateHash = certificateHash;
        }
    }

    public ServerNameParser() {
    }

    /** Splits an address; null reads as empty. Surrounding spaces are dropped. */
    public static Address parse(String address) {
        String value = address == null ? "" : address.trim();
        int separator = value.indexOf(HASH_SEPARATOR);
        if (separator < 0) {
            return new Address(value, value, "");
        }
        return new Address(value, value.substring(0, separator).trim(), value.substring(separator + 1).trim());
    }

    /** The address with the certificate hash, or just the host when there is no hash. */
    public static String formatAddress(String host, String certificateHash) {
        String h = host == null ? "" : host.trim();
        if (certificateHash == null || certificateHash.trim().isEmpty()) {
            return h;
        }
        return h + HASH_SEPARATOR + certificateHash.trim();
    }

    public String parseAndCombine(String host, String certificateHash) {
        return formatAddress(host, certificateHash);
    }
}
