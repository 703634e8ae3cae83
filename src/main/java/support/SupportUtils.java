package support;

import storage3.Releasable;

/**
 * Helpers of the activity result registry: message builders and the release of what a dropped
 * request held.
 */
public final class SupportUtils {
    private SupportUtils() {
    }

    /** A builder holding the three parts, for messages that callers go on appending to. */
    public static StringBuilder concat(String first, String second, String third) {
        return new StringBuilder().append(first).append(second).append(third);
    }

    /** Releases what a dropped request held; null (nothing held) does nothing. */
    public static void release(Object holder) {
        if (holder instanceof Releasable) {
            ((Releasable) holder).release();
        }
    }
}
