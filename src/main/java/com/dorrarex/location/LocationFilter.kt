/*
 * Decides whether a Location is recent and precise enough to report. Its age is the current time
 * minus location.time. A gps fix needs to be at most two minutes old and within 60 m. A network
 * fix needs the same age and 80 m when fine location permission is granted, and otherwise only an
 * age of at most thirty minutes. Any other provider is rejected.
 */
package com.dorrarex.location

import android.content.Context
import android.location.Location
import com.evvania.permissions.DefaultPermissionChecker
import com.evvania.permissions.PermissionListener
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class LocationFilter(val context: Context, val permissionChecker: PermissionListener) {

    fun isAcceptable(location: Location): Boolean {
        // Both values are milliseconds since the epoch, so the GMT zone does not change the
        // difference. For example, a fix taken 90 s ago gives 90000.
        val time = (Calendar.getInstance(TimeZone.getTimeZone("GMT")).time.time) - location.time
        var valid = false
        when (location.provider) {
            "gps" -> if (time <= MAX_FRESH_GPS_AGE_MS && location.accuracy <= 60.0f) {
                valid = true
            }
            "network" -> if (if ((permissionChecker as DefaultPermissionChecker)
                        .isPermissionGranted("android.permission.ACCESS_FINE_LOCATION")
                ) {
                    time <= MAX_FRESH_GPS_AGE_MS && location.accuracy <= 80.0f
                } else {
                    // Without fine permission the accuracy is not checked at all, so a
                    // 25-minute-old network fix of any accuracy is accepted.
                    time <= MAX_FRESH_NETWORK_AGE_MS
                }
            ) {
                valid = true
            }
        }
        return valid
    }

    companion object {
        @JvmField
        val MAX_FRESH_GPS_AGE_MS = TimeUnit.MINUTES.toMillis(2)

        @JvmField
        val MAX_FRESH_NETWORK_AGE_MS = TimeUnit.MINUTES.toMillis(30)
    }
}
