package com.evvania.kmsshared;

/**
 * Shows the app's lock screen over everything else.
 */
public interface LockScreenTracker {
    void showLockScreen(LockScreenInfo info);
}
