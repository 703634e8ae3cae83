/*
 * Checks whether the device's location settings satisfy a high-accuracy location request and
 * reacts to the outcome. checkGoogleAccuracyLocationSettings asks the Play services settings
 * client, and both results arrive on one background thread from the given factory, so callback
 * updates to state and listener never run at the same time. On success, state returns to idle and
 * a set listener refreshes the GoogleAccuracyLocationIssue built from its own controllers. A
 * failure goes to a CallbackHolder bound to this notifier.
 */
package com.dorrarex.kts.antitheft

import android.content.Context
import app.actions.CallbackHolder
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.OnSuccessListener
import com.evvania.issues.GoogleAccuracyLocationIssue
import com.evvania.issues.IssueController
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory

class GoogleAccuracyLocationStateNotifier(val context: Context, threadFactory: ThreadFactory) {
    private val executor = Executors.newSingleThreadExecutor(threadFactory)
    var state: AntiThiefState = AntiThiefIdleState
    var listener: IssueController? = null

    fun checkGoogleAccuracyLocationSettings() {
        // 1000 ms is both the desired and the minimum update interval; the request is only passed
        // to the settings check, not used to receive locations.
        val interval = 1000.toLong()
        val request = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, interval)
            .setMinUpdateIntervalMillis(interval)
            .build()
        val client = LocationServices.getSettingsClient(context)

        client.checkLocationSettings(LocationSettingsRequest.Builder().addLocationRequest(request).build())
            .addOnFailureListener(executor, CallbackHolder(this, 22))
            .addOnSuccessListener(executor, OnSuccessListener<LocationSettingsResponse> {
                state = AntiThiefIdleState
                listener?.let { controller ->
                    controller.updateIssue(
                        GoogleAccuracyLocationIssue.create(
                            controller.profileSettingsController,
                            controller.licenseController,
                            controller.antiTheftSettings,
                            controller.endpointService,
                            controller.managedConfigurations,
                            controller.androidForWorkModel,
                            controller.googleAccuracyAvailabilityChecker
                        ),
                        "GoogleAccuracyLocationIssue"
                    )
                }
            })
    }
}
