/*
 * Decides whether the device's Android release lies between a minimum and a maximum bound. A
 * release in the short digit-dot-digit form is compared with the bounds as strings. Any other
 * release falls back to comparing the SDK_VERSIONS entries for the bounds with
 * Build.VERSION.SDK_INT.
 */
package unnamed;

import android.os.Build;

import com.evvania.endpoint.compliance.AndroidReleaseApiLevelMap;

import java.util.regex.Pattern;

public final class AndroidVersionChecker {
    /**
     * Needs a single-digit major version: "8.1.0" and "4.4" match, "10" does not.
     */
    private static final Pattern VERSION_PATTERN = Pattern.compile("\\d\\.\\d\\.{0,1}\\d{0,1}");
    private static final AndroidReleaseApiLevelMap SDK_VERSIONS = new AndroidReleaseApiLevelMap();

    public static boolean isVersionInRange(String actualVersionMin, String actualVersionMax) {
        int i = 1;
        int compareTo = 0;
        String androidVersionStr = Build.VERSION.RELEASE;
        boolean isValidAndroidVersion = VERSION_PATTERN.matcher(androidVersionStr).matches();
        if (isValidAndroidVersion) {
            if (!("0".equals(actualVersionMin)) && !("0".equals(androidVersionStr))) {
                // These are string comparisons. A min of "5.0" against release "8.1.0" gives '5'
                // minus '8' = -3, so the lower bound passes. A min of "0" is not checked.
                compareTo = actualVersionMin.compareTo(androidVersionStr);
            }
            if (compareTo > 0) {
                i = 0;
            } else {
                if (!("0".equals(androidVersionStr)) && !("0".equals(actualVersionMax))) {
                    compareTo = androidVersionStr.compareTo(actualVersionMax);
                }
                if (compareTo > 0) {
                    i = 0;
                }
            }
            return i != 0;
        }
        Integer actualSdkMin = (Integer) SDK_VERSIONS.get(actualVersionMin);
        Integer actualSdkMax = (Integer) SDK_VERSIONS.get(actualVersionMax);
        Integer androidSdk = Integer.valueOf(Build.VERSION.SDK_INT);
        // A bound missing from SDK_VERSIONS leaves compareTo at or below 0, so that side is not
        // checked.
        compareTo = (actualSdkMin == null || androidSdk == null) ? 0 : actualSdkMin.compareTo(androidSdk);
        if (compareTo > 0) {
            return false;
        }
        if (!(androidSdk == null || actualSdkMax == null)) {
            compareTo = androidSdk.compareTo(actualSdkMax);
        }
        if (compareTo > 0) {
            return false;
        }
        return true;
    }
}
