package com.dorrarex.kts.antitheft.remoting;

/**
 * Kinds of remote anti-theft commands, including an Unknown value.
 */
public enum AntiThiefCommandType {
    BlockDevice,
    HardReset,
    SoftReset,
    GetDeviceLocation,
    GetPhotoFromDevice,
    Alarm,
    Unknown,
    UnblockDevice,
    UnmanageDevice,
    WipeAllAppsData,
    WipeAppData,
    ShowAdminMessage,
    UpdateDeviceData
}
