/*
 * Fills a table at class load in reverse order: MultiAppMode's ordinal holds 1, SingleAppMode's 2,
 * others 0.
 */
package com.fenvevel.kiosk;

// Maps LauncherMode ordinals to switch case indices, multi-app mode first.
public abstract class MultiAppFirstModeMap {
    public static final int[] $SwitchMap$com$kes$kiosk$LauncherMode;

    static {
        int[] is = new int[LauncherMode.values().length];
        // Catching NoSuchFieldError keeps class loading alive; the slot stays 0.
        try {
            is[LauncherMode.MultiAppMode.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[LauncherMode.SingleAppMode.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$kes$kiosk$LauncherMode = is;
    }
}
