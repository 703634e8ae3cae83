package com.evvania.kmsshared;

/**
 * Why the lock screen is shown: the device is blocked, the user is warned before being blocked,
 * or screen pinning has to be left first.
 */
public enum LockScreenType {
    Block,
    Warning,
    ScreenPinningWarning
}
