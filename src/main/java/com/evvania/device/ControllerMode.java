package com.evvania.device;

/**
 * Which side a restriction controller works on: the whole device (device owner, system
 * management settings) or the work profile (profile owner, Android for Work settings).
 */
public enum ControllerMode {
    DeviceOwner,
    ProfileOwner
}
