/*
 * Immutable holder for one String, stored in the public name field.
 */
package com.fenvevel.kiosk.launcher;

public final class LauncherItemKey {
    public final String name;

    public LauncherItemKey(String str) {
        this.name = str;
    }
}
