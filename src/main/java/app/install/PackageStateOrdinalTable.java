/*
 * Maps each PackageState ordinal to a fixed case number, filled once when the class loads: 1 for
 * installed, 2 for replaced and 3 for removed. Any ordinal not set reads 0.
 */
package app.install;

import com.norsavia.antivirus.impl.appinstallationcontroller.PackageState;

/* Ordinal lookup table for switches over PackageState. */
public abstract class PackageStateOrdinalTable {
    public static final int[] $SwitchMap$com$norsavia$antivirus$impl$appinstallationcontroller$PackageState = new int[PackageState.values().length];

    static {
        // Each entry has its own catch, so a missing constant leaves the other entries filled.
        try {
            $SwitchMap$com$norsavia$antivirus$impl$appinstallationcontroller$PackageState[PackageState.PackageInstalled.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$norsavia$antivirus$impl$appinstallationcontroller$PackageState[PackageState.PackageReplaced.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$norsavia$antivirus$impl$appinstallationcontroller$PackageState[PackageState.PackageRemoved.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
