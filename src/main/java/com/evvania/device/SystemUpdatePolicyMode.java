package com.evvania.device;

/** How system updates are installed on a device-owner device. */
public enum SystemUpdatePolicyMode {
    UserDecide,
    Automatic,
    Windowed,
    Postponed
}
