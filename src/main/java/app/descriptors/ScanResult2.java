package app.descriptors;

/**
 * Result of a check: whether it found what it looked for, and whether the holder has been set up.
 */
public final class ScanResult2 {
    public final boolean found;
    public boolean initialized;

    public ScanResult2() {
        this(false);
    }

    public ScanResult2(boolean found) {
        this.found = found;
    }
}
