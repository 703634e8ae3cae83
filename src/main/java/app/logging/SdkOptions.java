package app.logging;

import java.util.HashMap;
import java.util.Map;

/**
 * The reporting options set for one SDK of one package: which of the high, middle and low
 * reporting levels it takes. Options are kept by package name and SDK name.
 */
public final class SdkOptions {
    private static final Map<String, SdkOptions> OPTIONS = new HashMap<>();

    public final boolean highFlag;
    public final boolean middleFlag;
    public final boolean lowFlag;

    public SdkOptions(boolean highFlag, boolean middleFlag, boolean lowFlag) {
        this.highFlag = highFlag;
        this.middleFlag = middleFlag;
        this.lowFlag = lowFlag;
    }

    private static String key(String packageName, String sdkName) {
        return packageName + '\u0000' + sdkName;
    }

    /** Sets the options of the package's SDK, replacing earlier ones; null removes them. */
    public static synchronized void put(String packageName, String sdkName, SdkOptions options) {
        if (options == null) {
            OPTIONS.remove(key(packageName, sdkName));
        } else {
            OPTIONS.put(key(packageName, sdkName), options);
        }
    }

    /** The options of the package's SDK, or null when none were set. */
    public static synchronized SdkOptions findOptions(String packageName, String sdkName) {
        return OPTIONS.get(key(packageName, sdkName));
    }
}
