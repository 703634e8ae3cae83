package app.descriptors;

/**
 * Result of a check: whether it found what it looked for, and whether the holder has been set up.
 */
public final class CheckResult {
    public final boolean found;
    public boolean initialized;

    public CheckResult() {
        this(false);
    }

    public CheckResult(boolean found) {
        this.found = found;
    }
}
