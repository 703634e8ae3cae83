package com.evvania.device;

/**
 * Keys of the plugin's receiver map. There is one receiver per constant.
 */
public enum HardwareFeature {
    Bluetooth,
    Wifi,
    Camera
}
