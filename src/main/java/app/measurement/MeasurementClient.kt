/*
 * Turns Android's callback-based MeasurementManager calls into suspend functions. Each call that
 * reaches the manager passes a direct executor and an OutcomeReceiver built from the coroutine
 * continuation, so the caller stays suspended until the manager reports a result or an error. One
 * manager instance, fetched at construction, is shared by every call.
 */
package app.measurement

import android.adservices.measurement.MeasurementManager
import android.adservices.measurement.DeletionRequest
import android.adservices.measurement.WebSourceRegistrationRequest
import android.adservices.measurement.WebTriggerRegistrationRequest
import android.content.Context
import android.net.Uri
import android.view.InputEvent
import androidx.core.os.asOutcomeReceiver
import app.adservices.AdServicesRequests
import kotlinx.coroutines.suspendCancellableCoroutine

class MeasurementClient(context: Context) {

    /**
     * The `!!` makes construction throw a NullPointerException when the device returns no
     * MeasurementManager.
     */
    private val manager: MeasurementManager = context.getSystemService(MeasurementManager::class.java)!!

    suspend fun deleteRegistrations(request: DeletionRequest) {
        suspendCancellableCoroutine<Any> {
            AdServicesRequests.newDeletionRequest()
            // Fails after preparing the request; no deletion call is made.
            throw NullPointerException()
        }
    }

    /**
     * The status integer passed to onResult becomes the return value, and an error passed to
     * onError is rethrown here. Runnable::run runs the callback on whichever thread the manager
     * uses.
     */
    suspend fun getApiStatus(): Int {
        return suspendCancellableCoroutine { continuation ->
            manager.getMeasurementApiStatus(Runnable::run, continuation.asOutcomeReceiver())
        }
    }

    /**
     * The result is typed as Any and then dropped, so the call only waits for completion or
     * rethrows the error.
     */
    suspend fun registerSource(uri: Uri, event: InputEvent) {
        suspendCancellableCoroutine<Any> { continuation ->
            manager.registerSource(uri, event, Runnable::run, continuation.asOutcomeReceiver())
        }
    }

    /**
     * This is the same pattern as registerSource, but with no InputEvent.
     */
    suspend fun registerTrigger(uri: Uri) {
        suspendCancellableCoroutine<Any> { continuation ->
            manager.registerTrigger(uri, Runnable::run, continuation.asOutcomeReceiver())
        }
    }

    suspend fun registerWebSource(request: WebSourceRegistrationRequest) {
        suspendCancellableCoroutine<Any> {
            AdServicesRequests.newWebSourceRequest()
            // Fails after preparing the request; no registration call is made.
            throw NullPointerException()
        }
    }

    suspend fun registerWebTrigger(request: WebTriggerRegistrationRequest) {
        suspendCancellableCoroutine<Any> {
            AdServicesRequests.newWebTriggerRequest()
            // Fails after preparing the request; no registration call is made.
            throw NullPointerException()
        }
    }
}
