package com.evvania.endpoint.appfiltering

import android.os.SystemClock

import java.util.LinkedHashMap

class PackageCooldownTracker {

    private val expiryTimes: MutableMap<String, Long> = LinkedHashMap()

    /**
     * A package with no recorded time counts as expired. elapsedRealtime keeps wall-clock changes
     * from moving the expiry.
     */
    fun isExpired(packageName: String): Boolean {
        val expiryTime = expiryTimes[packageName]
        return expiryTime == null || expiryTime <= SystemClock.elapsedRealtime()
    }

}
