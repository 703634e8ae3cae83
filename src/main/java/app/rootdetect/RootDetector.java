package app.rootdetect;

/** Decides whether the device is rooted. */
public interface RootDetector {
    /**
     * Runs the root check now. With {@code reportUsage} the use of the root detector is also
     * reported to the usage statistics.
     */
    boolean isRooted(boolean reportUsage);
}
