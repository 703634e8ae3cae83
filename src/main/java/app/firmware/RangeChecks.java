package app.firmware;

public final class RangeChecks {
    private RangeChecks() {
    }

    /**
     * Fails unless offset and byteCount select a range inside an array of the given size.
     */
    public static void checkOffsetAndCount(long size, long offset, long byteCount) {
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + byteCount);
        }
    }
}
