package com.norsavia.internal.antivirus;

/**
 * Settings of the installed-applications (WLIP) statistics.
 */
public final class WlipConfigurator {
    private static volatile boolean sLocalTrustZoneCheckEnabled = true;

    private WlipConfigurator() {
    }

    /**
     * Whether an installed application's trust verdict is checked locally before it is reported.
     */
    public static boolean isLocalTrustZoneCheckEnabled() {
        return sLocalTrustZoneCheckEnabled;
    }

    public static void setLocalTrustZoneCheckEnabled(boolean enabled) {
        sLocalTrustZoneCheckEnabled = enabled;
    }
}
