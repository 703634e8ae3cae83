/*
 * Finds the device location once permissions allow it, choosing between a GPS request and the
 * cached GPS fix. locate checks permissions, turns Wi-Fi on and registers the Wi-Fi listener, then
 * hands off to GpsLocationListener. That listener updates attemptCount, locating and locateJob
 * here and calls locate again for retries. Each end path resets attemptCount, clears locating and
 * posts an event through locationEventEmitter.
 */
package com.dorrarex.location

import android.content.Context
import android.location.LocationManager
import android.os.Build
import com.evvania.endpoint.DeviceIdProvider
import com.evvania.kmsshared.ConnectivityListenerRegistry
import com.evvania.permissions.DefaultPermissionChecker
import app.device.DeviceInfo
import gps.GpsService
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class LocationFinderImpl(
    val gpsService: GpsService,
    val locationEventEmitter: LocationEventEmitter,
    val locationRepository: LocationFilter,
    val networkLocationProviderRepository: NetworkLocationProvider,
    val deviceInfoProvider: DeviceInfo,
    dispatcher: CoroutineDispatcher
) : LocationCallback {
    /**
     * Raised by GpsLocationListener.scheduleGpsStop and reset to 0 on every success and on every
     * failure event.
     */
    var attemptCount = 0
    val coroutineScope = CoroutineScope(dispatcher)
    var locateJob: Job? = null
    val listener = GpsLocationListener(this)
    /**
     * Each end path only clears this with compareAndSet(true, false); nothing in locate sets it to
     * true.
     */
    val locating = AtomicBoolean(false)

    fun locate() {
        val permissions = locationRepository.permissionChecker as DefaultPermissionChecker
        var backgroundGranted = false
        var permitted = permissions.isPermissionGranted("android.permission.ACCESS_FINE_LOCATION") ||
            permissions.isPermissionGranted("android.permission.ACCESS_COARSE_LOCATION")
        // From Android 10 on, background location is needed as well. For example, with fine
        // location granted but background denied, permitted becomes false and
        // PERMISSION_IS_REQUIRED is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (permitted && permissions.isPermissionGranted("android.permission.ACCESS_BACKGROUND_LOCATION")) {
                backgroundGranted = true
            }
            permitted = backgroundGranted
        }
        if (permitted) {
            val provider = networkLocationProviderRepository
            // Wi-Fi is turned on for the attempt and turned back off when the attempt ends unless
            // it was already on.
            provider.setWifiEnabled2(true)
            (provider.connectivityStateNotifier as ConnectivityListenerRegistry).addListener(provider.wifiStateListener)
            val fineGranted = (locationRepository.permissionChecker as DefaultPermissionChecker)
                .isPermissionGranted("android.permission.ACCESS_FINE_LOCATION")
            // Only an approximate location may be granted from Android 12 on
            val approximateOnly = (deviceInfoProvider as DeviceIdProvider).isSdkAtLeast(31) && !fineGranted
            val gpsListener = listener
            if (approximateOnly) {
                // The first try on the approximate path always goes to GPS. Only retries, with
                // attemptCount above 0, look at the cached fix first.
                if (attemptCount == 0) {
                    gpsListener.requestGpsFix(2)
                    return
                }
                val locationManager =
                    (locationRepository.context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
                val lastKnownLocation = locationManager.getLastKnownLocation("gps")
                if (lastKnownLocation != null) {
                    // A cached fix that the filter rejects still leads to a fresh GPS request.
                    if (locationRepository.isAcceptable(lastKnownLocation)) {
                        gpsListener.onLocationFound(lastKnownLocation)
                        // No GPS request ends this attempt, so it is ended here.
                        gpsListener.onLocateAttemptFinished()
                        return
                    } else {
                        gpsListener.requestGpsFix(2)
                        return
                    }
                }
                (provider.connectivityStateNotifier as ConnectivityListenerRegistry).removeListener(provider.wifiStateListener)
                provider.setWifiEnabled2(false)
                val reason = LocateFailReason.NO_LOCATION_AVAILABLE
                locating.compareAndSet(true, false)
                attemptCount = 0
                locationEventEmitter.postEvent(LocateFailedEvent(reason))
                return
            }
            // Reached when fine location is granted or the SDK is below 31.
            gpsListener.requestGpsFix(3)
            return
        }
        // Unlike the other end paths, Wi-Fi was never touched here, so there is nothing to
        // restore.
        val reason = LocateFailReason.PERMISSION_IS_REQUIRED
        locating.compareAndSet(true, false)
        attemptCount = 0
        locationEventEmitter.postEvent(LocateFailedEvent(reason))
    }
}
