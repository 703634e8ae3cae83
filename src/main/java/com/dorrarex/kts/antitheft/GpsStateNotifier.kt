/*
 * Reads whether the GPS provider is on through the system LocationManager and keeps the last seen
 * value in enabled, which GpsStateReceiver compares against before posting change events.
 */
package com.dorrarex.kts.antitheft

import android.content.Context
import android.location.LocationManager
import com.evvania.events.KeyedEventRepositoryImpl

class GpsStateNotifier(val context: Context, val androidEventEmitter: KeyedEventRepositoryImpl) {

 /**
  * Starts false, so a first broadcast that finds GPS on posts an enabled event.
  */
 var enabled = false

  fun isGpsEnabled(): Boolean {
    val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
  }

  companion object {
    /** Whether the GPS location provider is switched on, for callers without a notifier. */
    @JvmStatic
    fun isGpsEnabled(context: Context): Boolean {
      val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
      return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }
  }
}
