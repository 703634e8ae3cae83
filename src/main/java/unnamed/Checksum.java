package unnamed;

/**
 * CRC-32 (the zip polynomial) that can be carried on over several pieces of data: the result of
 * one call is the start value of the next, and 0 starts a new checksum.
 */
public final class Checksum {
    private static final int[] TABLE = new int[256];

    static {
        for (int n = 0; n < 256; n++) {
            int c = n;
            for (int k = 0; k < 8; k++) {
                c = (c & 1) != 0 ? 0xEDB88320 ^ (c >>> 1) : c >>> 1;
            }
            TABLE[n] = c;
        }
    }

    private Checksum() {
    }

    public static int checksum(final byte[] data, final int start) {
        int crc = ~start;
        if (data != null) {
            for (byte b : data) {
                crc = TABLE[(crc ^ b) & 0xFF] ^ (crc >>> 8);
            }
        }
        return ~crc;
    }
}
