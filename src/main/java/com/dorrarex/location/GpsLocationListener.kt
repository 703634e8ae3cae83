/*
 * Runs one GPS locate attempt for LocationFinderImpl and decides what follows it. requestGpsFix
 * registers this object on the GpsService, schedules a stop and starts a GpsRequestThread.
 * Acceptable fixes post LocationFound. onLocateAttemptFinished restores Wi-Fi, then retries or
 * fails. Attempt state (attemptCount, locateJob, locating) lives on the finder and is shared with
 * it.
 */
package com.dorrarex.location

import android.location.Location
import android.location.LocationListener
import android.os.Bundle
import com.evvania.kmsshared.ConnectivityListenerRegistry
import gps.GpsRequestThread
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class GpsLocationListener(val finder: LocationFinderImpl) : LocationListener {
    /**
     * Set by onLocationFound and cleared at the end of every onLocateAttemptFinished, so each
     * attempt starts out false.
     */
    var locationReceived = false

    fun scheduleGpsStop() {
        // Each call counts one attempt. onLocateAttemptFinished cancels the stored job, so the
        // stop only fires if the attempt is still open after five minutes.
        finder.attemptCount++
        finder.locateJob = finder.coroutineScope.launch {
            delay(TimeUnit.MINUTES.toMillis(5L))
            finder.apply { gpsService.stop() }
        }
    }

    override fun onFlushComplete(i: Int) {}

    fun onLocateAttemptFinished() {
        finder.locateJob?.cancel()
        val provider = finder.networkLocationProviderRepository
        (provider.connectivityStateNotifier as ConnectivityListenerRegistry).removeListener(provider.wifiStateListener)
        provider.setWifiEnabled2(false)
        if (!locationReceived) {
            // attemptCount rises once per requestGpsFix. Attempts 1 and 2 without a fix call
            // locate again after five minutes, and the third posts NUMBER_ATTEMPTS_EXCEEDED.
            if (finder.attemptCount < 3) {
                val toMillis = TimeUnit.MINUTES.toMillis(5L)
                finder.coroutineScope.launch {
                    delay(toMillis)
                    finder.apply { locate() }
                }
            } else {
                val reason = LocateFailReason.NUMBER_ATTEMPTS_EXCEEDED
                finder.locating.compareAndSet(true, false)
                finder.attemptCount = 0
                finder.locationEventEmitter.postEvent(LocateFailedEvent(reason))
            }
        }
        locationReceived = false
    }

    fun onLocationFound(location: Location) {
        locationReceived = true
        finder.apply { gpsService.stop() }
        finder.locating.compareAndSet(true, false)
        finder.attemptCount = 0
        finder.locationEventEmitter.postEvent(
            LocationFound(
                LocationFix(
                    location.latitude,
                    location.longitude,
                    location.altitude,
                    location.accuracy,
                    location.bearing,
                    Date()
                )
            )
        )
    }

    override fun onLocationChanged(location: Location) {
        if (finder.locationRepository.isAcceptable(location)) {
            onLocationFound(location)
        }
    }

    override fun onLocationChanged(locations: MutableList<Location>) {
        // Every acceptable entry posts its own LocationFound, so one batch can emit several
        // events.
        locations.forEach { onLocationChanged(it) }
    }

    override fun onProviderDisabled(str: String) {}

    override fun onProviderEnabled(str: String) {}

    override fun onStatusChanged(str: String?, i: Int, bundle: Bundle?) {}

    fun requestGpsFix(i: Int) {
        val gpsService = finder.gpsService
        // A zero argument starts no request and counts no attempt.
        if (i != 0) {
            gpsService.lastResult = null
            gpsService.locationListener = this
            gpsService.attemptListener = this
            scheduleGpsStop()
            // Wake up any thread waiting on the service lock
            synchronized(gpsService.lock) {
                (gpsService.lock as java.lang.Object).notify()
            }
            GpsRequestThread(gpsService, i).start()
        }
    }
}
