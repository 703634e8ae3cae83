package com.norsavia.antivirus.impl;

import com.dorrarex.components.utils.annotations.NotObfuscated;
import com.norsavia.internal.antivirus.AntivirusConfigurator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

import storage3.SyncedFileOutputStream;
import app.io.StreamUtils;

/**
 * Class contains methods to handle operations with SafeScan mechanism
 */
@NotObfuscated
public final class SafeScanManager {

    /**
     * enabled mirrors whether the flag file was absent after the last setSafeScanEnabled.
     * pendingEnabled holds a requested state until the bases folder is known.
     */
    public static volatile boolean enabled;
    public static volatile Boolean pendingEnabled = null;

    /**
     * Retrieve the flag file whose presence means that SafeScan is disabled.
     *
     * @param basesDir parent folder for the file
     *
     * @return safescan.off file holding current state of SafeScan
     */
    public static File getSafeScanFlagFile(File basesDir) {
        // Resolves to <basesDir>/safescan/safescan.off.
        final File safeScanDir = new File(basesDir, "safescan");
        return new File(safeScanDir, "safescan.off");
    }

    public static boolean isNativeCrashOccuredWithoutSafeScan(File basesDir) {
        final File safeScanFlagFile = getSafeScanFlagFile(basesDir);
        // True only for an existing, nonempty flag file, and in that case the file is also
        // emptied. The trailing "|| true" keeps the result independent of whether clearing worked,
        // and a second call returns false.
        return safeScanFlagFile.exists() && safeScanFlagFile.length() > 0 && (cleanSafeScanResultsFile(basesDir) || true);
    }

    /**
     * Checks whether a native crash occurred while SafeScan was enabled.
     * @param basesDir parent folder of the flag file.
     * @return true if SafeScan is enabled and the crash count is 1 or 2.
     */
    public static boolean isNativeCrashOccuredWithSafeScan(File basesDir)
    {
        // A flag file means SafeScan is off. Otherwise a crash count of 1 or 2 gives true, while 0
        // or 3 and above give false.
        if (getSafeScanFlagFile(basesDir).exists()) {
            return false;
        }
        int crashCount = AntivirusConfigurator.getCrashCount();
        return crashCount > 0 && crashCount < 3;
    }

    /**
     * Checks the current state of SafeScan mechanism
     *
     * @return true, if SafeScan is enabled
     */
    public static boolean isSafeScanEnabled() {
        return enabled;
    }

    public static void onBasesFolderAvailable(File basesDir) {
        // pendingEnabled is never cleared, so each call applies it again.
        if (pendingEnabled != null) {
            setSafeScanEnabled(basesDir, pendingEnabled);
        }
    }

    public static void resetCrashState(File basesDir)
    {
        cleanSafeScanResultsFile(basesDir);
        AntivirusConfigurator.resetCrashCount();
    }

    private static boolean cleanSafeScanResultsFile(File basesDir) {
        final File safeScanFlagFile = getSafeScanFlagFile(basesDir);
        // Only a nonempty flag file is overwritten with empty content. The result reports whether
        // the file is gone afterwards.
        boolean cleared = safeScanFlagFile.exists() && safeScanFlagFile.length() > 0;
        if (cleared) {
            PrintWriter out = null;
            try {
                out = new PrintWriter(new OutputStreamWriter(new SyncedFileOutputStream(safeScanFlagFile), "UTF-8"));
                out.print("");
            } catch (FileNotFoundException e) {
                // its impossible because File exists.
            } catch (UnsupportedEncodingException e) {
                // No handle needed
            } finally {
                StreamUtils.closeQuietly(out);
            }

            cleared = !getSafeScanFlagFile(basesDir).exists();
        }
        return cleared;
    }

    public static void setSafeScanEnableStateDelayed(boolean safeScanEnableState) {
        pendingEnabled = safeScanEnableState;
    }

    /**
     * Enables or disables SafeScan mechanism by removing or creating the safescan.off file.
     *
     * @param basesDir         parent folder for the file
     * @param safeScanEnabled true if SafeScan turned on
     */
    public static void setSafeScanEnabled(File basesDir, boolean safeScanEnabled) {
        final File safeScanFlagFile = getSafeScanFlagFile(basesDir);
        boolean flagExcluded = safeScanFlagFile.exists();
        // Deleting the file turns SafeScan on and creating it turns SafeScan off. Any other
        // combination leaves the file as it is.
        if (safeScanEnabled && flagExcluded) {
            safeScanFlagFile.delete();
        } else if (!safeScanEnabled && !flagExcluded) {
            try {
                File f = safeScanFlagFile.getParentFile();
                if (f != null) {
                    f.mkdirs();
                }
                safeScanFlagFile.createNewFile();
            } catch (IOException e) {
                // ignored, the state is read back from the file below
            }
        }
        // Read back from disk, so a failed create or delete leaves enabled matching the file.
        enabled = !safeScanFlagFile.exists();
    }
}
