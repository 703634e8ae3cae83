package com.dorrarex.kts.antitheft

import android.content.Context
import android.os.WorkSource
import app.actions.CallbackHolder
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.evvania.issues.GoogleAccuracyLocationIssue
import com.evvania.issues.IssueController
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory

class GoogleAccuracyLocationStateNotifier(val context: Context, threadFactory: ThreadFactory) {
    /**
     * One thread runs both result listeners, so updates to `state` and reads of `listener` happen
     * in order on it.
     */
    private val executor = Executors.newSingleThreadExecutor(threadFactory)
    var state: AntiThiefState = AntiThiefIdleState
    var listener: AppInstaller? = null

    fun checkGoogleAccuracyLocationSettings() {
        val interval = 1000.toLong()
        // Both request intervals are 1000 ms.
        val request = LocationRequest(100, interval, interval, 1000L.coerceAtLeast(0L), Long.MAX_VALUE, Long.MAX_VALUE, Int.MAX_VALUE, 0f, true, interval, 0, 0, false, WorkSource(null), null)
        val client = LocationServices.getSettingsClient(context)

        val arrayList = arrayListOf<LocationRequest>()
        arrayList.add(request)
        client.checkLocationSettings(LocationSettingsRequest(arrayList, false, false))
            .addOnFailureListener(executor, CallbackHolder(this, 22))
            .addOnSuccessListener(executor) {
                // On success the state goes back to idle. The issue is refreshed only when a
                // listener is set.
                state = AntiThiefIdleState

                val adapter = listener
                adapter?.let {
                    // The cast throws ClassCastException if the listener is not an
                    // IssueController.
                    val ccontroller = (adapter as IssueController)
                    ccontroller.updateIssue(
                        GoogleAccuracyLocationIssue.create(
                            ccontroller.endpointInfo,
                            ccontroller.licenseController,
                            ccontroller.antiTheftController,
                            ccontroller.endpointService,
                            ccontroller.locationService,
                            ccontroller.androidForWorkState,
                            ccontroller.googleAccuracyProvider
                        ),
                        "GoogleAccuracyLocationIssue"
                    )
                }
            }
    }
}
