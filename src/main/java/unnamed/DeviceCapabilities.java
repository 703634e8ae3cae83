/*
 * Static queries about the device and the build. Only hasTelephony asks the system, through the
 * package manager of KMSApplication.appContext. The others return constants or one shared empty
 * list.
 */
package unnamed;

import android.content.pm.PackageManager;

import com.evvania.kmsshared.KMSApplication;

import java.util.Collections;
import java.util.List;

public final class DeviceCapabilities {
    /**
     * Built once and returned to every caller; Collections.emptyList is immutable, so callers
     * cannot add to it.
     */
    private static final List<String> emptyList = Collections.emptyList();

    public static boolean isLegacy() {
        return false;
    }

    public static boolean hasTelephony() {
        PackageManager pm = KMSApplication.appContext.getPackageManager();
        // Starts true, so if the feature query is unavailable the device counts as having
        // telephony.
        boolean hasTelephony = true;

        try {
            hasTelephony = pm.hasSystemFeature("android.hardware.telephony");
        } catch (NoSuchMethodError ignored) {
        }

        return hasTelephony;
    }

    /** A device without telephony reaches networks over Wi-Fi only. */
    public boolean isWifiOnly() {
        return !hasTelephony();
    }

    public static boolean isSupported() {
        return true;
    }

    /**
     * Returns the same immutable list each time; adding to it throws
     * UnsupportedOperationException.
     */
    public static List<String> getEmptyList() {
        return emptyList;
    }

    public static boolean isDebug() {
        return false;
    }
}
