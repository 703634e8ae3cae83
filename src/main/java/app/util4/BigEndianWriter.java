package app.util4;

/**
 * Writes numbers into byte arrays, most significant byte first.
 */
public final class BigEndianWriter {
    private BigEndianWriter() {
    }

    public static void writeIntBigEndian(int value, byte[] bytes, int offset) {
        bytes[offset] = (byte) (value >>> 24);
        bytes[offset + 1] = (byte) (value >>> 16);
        bytes[offset + 2] = (byte) (value >>> 8);
        bytes[offset + 3] = (byte) value;
    }

    public static void writeLongBigEndian(long value, byte[] bytes, int offset) {
        writeIntBigEndian((int) (value >>> 32), bytes, offset);
        writeIntBigEndian((int) value, bytes, offset + 4);
    }
}
