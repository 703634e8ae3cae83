package com.evvania.rootdetector.state;

/**
 * Whether the device was found rooted. Settings store the name, so the names must stay.
 */
public enum DeviceRootState {
    Ok,
    Root;

    public boolean isRooted() {
        return this == Root;
    }
}
