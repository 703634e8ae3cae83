/*
 * Monitor modes, with getById indexing by declaration order and throwing for out-of-range ids.
 */
package com.evvania.antivirus.rtp;

public enum MonitorMode {
    Disabled,
    Recommended,
    Extended;

    public static MonitorMode getById(int id) {
        return MonitorMode.values()[id];
    }
}
