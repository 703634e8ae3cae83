/*
 * Sized by LauncherMode.values().length; SingleAppMode's ordinal maps to 1, MultiAppMode's to 2,
 * unset ordinals to 0.
 */
package com.fenvevel.kiosk.updating;

import com.fenvevel.kiosk.LauncherMode;

// Maps LauncherMode ordinals to switch case indices.
public abstract class UpdatingModeOrdinalMap {
    public static final int[] $SwitchMap$com$kes$kiosk$LauncherMode;

    static {
        int[] is = new int[LauncherMode.values().length];
        // Catching NoSuchFieldError keeps initialization from failing when a constant is absent.
        try {
            is[LauncherMode.SingleAppMode.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[LauncherMode.MultiAppMode.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$kes$kiosk$LauncherMode = is;
    }
}
