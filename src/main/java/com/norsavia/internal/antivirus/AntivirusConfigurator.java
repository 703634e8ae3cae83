package com.norsavia.internal.antivirus;

import android.util.Log;

import com.norsavia.settings.CrashInfo;
import com.norsavia.settings.SettingsHolder;

import app.daldavik.ScanHelper;
import app.executor.SecurityUtils;

/**
 * Anti-virus settings made by the application, and the engine crash count that SafeScan uses.
 */
public final class AntivirusConfigurator {
    private static final String LOG_TAG = "AntivirusConfigurator";

    private static volatile AntivirusErrorListener sErrorListener;
    private static volatile long sInitedAtMillis;

    private AntivirusConfigurator() {
    }

    public static AntivirusErrorListener getAntivirusErrorListener() {
        return sErrorListener;
    }

    public static void setAntivirusErrorListener(AntivirusErrorListener listener) {
        sErrorListener = listener;
    }

    /**
     * Records that the anti-virus finished its start.
     */
    public static void reportAvInited() {
        sInitedAtMillis = System.currentTimeMillis();
        Log.i(LOG_TAG, "Antivirus initialized at " + sInitedAtMillis);
    }

    /**
     * Number of engine crashes since the count was last reset.
     */
    public static int getCrashCount() {
        return loadCrashInfo(SecurityUtils.getCrashInfoHolder()).getRegularCrashCount();
    }

    public static void resetCrashCount() {
        SecurityUtils.getCrashInfoHolder().resetCrashCount();
    }

    private static CrashInfo loadCrashInfo(ScanHelper holder) {
        if (!(holder.secondary instanceof CrashInfo)) {
            holder.secondary = CrashInfo.load((SettingsHolder) holder.primary);
        }
        return (CrashInfo) holder.secondary;
    }
}
