/*
 * Listens for settings events and, when a LauncherModePolicy reports MultiAppMode, resets filter
 * to its initial value; any other event or mode leaves filter as it is.
 */
package com.fenvevel.kiosk.launcher;

import app.events.EventHandler;
import app.events.LauncherModePolicy;
import app.events.SettingsDefaults;

import com.fenvevel.kiosk.LauncherMode;

public final class LauncherModeFilter implements EventHandler {

    public String filter = "";

    @Override // app.events.EventHandler
    public final void handle(SettingsDefaults settingsDefaults) {
        if (settingsDefaults instanceof LauncherModePolicy) {
            if (((LauncherModePolicy) settingsDefaults).getMode() == LauncherMode.MultiAppMode) {
                this.filter = "";
            }
        }
    }
}
