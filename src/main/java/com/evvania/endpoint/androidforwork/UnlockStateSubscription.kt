/*
 * Calls the locker's device-unlocked check once a minute in an endless loop until its coroutine is
 * cancelled.
 */
package com.evvania.endpoint.androidforwork

import kotlinx.coroutines.delay

internal suspend fun subscribeToUnlockState(locker: WorkProfileLockerImpl) {
    val checkIntervalInMillis = 60_000L
    while (true) {
        // Just check states every minute.
        delay(checkIntervalInMillis)
        locker.onDeviceUnlocked()
    }
}
