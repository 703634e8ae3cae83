package com.norsavia.internal;

import com.norsavia.antivirus.impl.SafeScanManager;

import java.io.File;

/**
 * Scanner settings made by the application.
 */
public final class ScannerConfigurator {
    private static volatile boolean sShortHashesCacheEnabled = true;

    private ScannerConfigurator() {
    }

    /**
     * SafeScan skips the objects that made the engine crash on an earlier attempt.
     */
    public static boolean isSafeScanEnabled() {
        return SafeScanManager.isSafeScanEnabled();
    }

    /**
     * @param basesDir folder that holds the SafeScan flag file
     */
    public static void setSafeScanEnabled(File basesDir, boolean enabled) {
        SafeScanManager.setSafeScanEnabled(basesDir, enabled);
    }

    /**
     * Whether the engine may answer from its cache of short hashes of clean objects.
     */
    public static boolean isShortHashesCacheEnabled() {
        return sShortHashesCacheEnabled;
    }

    public static void setShortHashesCacheEnabled(boolean enabled) {
        sShortHashesCacheEnabled = enabled;
    }
}
