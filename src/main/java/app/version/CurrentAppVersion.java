package app.version;

/**
 * Compares versions with the version of this application.
 */
public final class CurrentAppVersion {
    /** The version of this application. */
    public static final String CURRENT_VERSION = "10.54.1.38";

    private CurrentAppVersion() {
    }

    /**
     * Below zero when this application's version is lower than the given one, zero when they are
     * equal, above zero when it is higher. Versions are compared number by number ("10.54.1.38"
     * against "10.60" compares 54 with 60), a missing number counting as 0. A missing or empty
     * version asks for nothing, so the result is above zero.
     */
    public static int compareWithCurrentVersion(String version) {
        if (version == null || version.trim().isEmpty()) {
            return 1;
        }
        return compare(CURRENT_VERSION, version.trim());
    }

    /** Whether the given version is higher than this application's, so installing it upgrades. */
    public static boolean isUpgradeVersion(String version) {
        return compareWithCurrentVersion(version) < 0;
    }

    static int compare(String a, String b) {
        String[] left = a.split("\\.");
        String[] right = b.split("\\.");
        int length = Math.max(left.length, right.length);
        for (int i = 0; i < length; i++) {
            long l = i < left.length ? parse(left[i]) : 0L;
            long r = i < right.length ? parse(right[i]) : 0L;
            if (l != r) {
                return l < r ? -1 : 1;
            }
        }
        return 0;
    }

    private static long parse(String part) {
        int end = 0;
        while (end < part.length() && Character.isDigit(part.charAt(end))) {
            end++;
        }
        if (end == 0) {
            return 0L;
        }
        try {
            return Long.parseLong(part.substring(0, end));
        } catch (NumberFormatException e) {
            return Long.MAX_VALUE;
        }
    }
}
