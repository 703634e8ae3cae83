package com.evvania.kmsshared;

import android.content.Context;

/**
 * Locks the device again with the app's lock screen when a lock request (anti-theft, compliance or
 * self-protection) stands from before the app was restarted: the request that the lock screen
 * manager kept is shown once more. Without a standing request the device is left as it is.
 */
public final class DeviceLockerImpl implements DeviceLocker {
    private final LockScreenTracker tracker;
    private final LockScreenInfoStorageImpl storage;

    public DeviceLockerImpl(Context context, LockScreenTracker tracker) {
        this.tracker = tracker;
        this.storage = new LockScreenInfoStorageImpl(context);
    }

    @Override
    public void lock() {
        LockScreenInfo info = storage.load();
        if (info != null) {
            tracker.showLockScreen(info);
        }
    }
}
