package app.antivirus;

/**
 * The log tag of the antivirus path helpers.
 */
public final class LogTag {
    public static final String TAG = "PathResolver";

    private LogTag() {
    }
}
