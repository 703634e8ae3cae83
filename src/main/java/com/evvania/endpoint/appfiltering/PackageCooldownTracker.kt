/*
 * Stores per-package deadlines on the elapsedRealtime clock and reports whether a deadline has
 * passed.
 */
package com.evvania.endpoint.appfiltering

import android.os.SystemClock

import java.util.LinkedHashMap

class PackageCooldownTracker {

    val skipUntil: MutableMap<String, Long> = LinkedHashMap()

    fun isExpired(packageName: String): Boolean {
        val expiryTime = skipUntil[packageName]
        // A missing entry, or a deadline at or before now, counts as expired.
        return expiryTime == null || expiryTime <= SystemClock.elapsedRealtime()
    }

}
