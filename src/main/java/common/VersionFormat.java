package common;

import java.util.regex.Pattern;

/**
 * Checks on version strings that arrive in settings from the server.
 */
public final class VersionFormat {
    /** Two to four dot-separated numbers, such as "10.54" or "10.54.1.38". */
    private static final Pattern APP_VERSION = Pattern.compile("\\d+(\\.\\d+){1,3}");

    private VersionFormat() {
    }

    /** True for a non-null version of two to four dot-separated numbers. */
    public static boolean isValidVersion(String version) {
        return version != null && APP_VERSION.matcher(version.trim()).matches();
    }
}
