package com.fenvevel.kiosk;

/**
 * How the kiosk launcher runs: one app only, or a set of allowed apps. Preferences store the
 * ordinal, so the order must stay.
 */
public enum LauncherMode {
    SingleAppMode,
    MultiAppMode
}
