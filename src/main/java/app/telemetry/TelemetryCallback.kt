/*
 * Reports the outcome of a completed Play services task as a MethodInvocation telemetry record.
 * onComplete checks that telemetry is enabled on the ApiManager and in the root configuration,
 * then finds the ClientInfo registered under key. It merges the root and per-method settings with
 * the task's result and timing, and sends a TelemetryMessage to the manager's handler.
 * getTelemetryConfiguration decides for each method whether it may be reported. The second
 * constructor supplies these fields directly, while the first fills them from a JSON license
 * object.
 */
package app.telemetry

import android.os.SystemClock
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.internal.ConnectionTelemetryConfiguration
import com.google.android.gms.common.internal.MethodInvocation
import com.google.android.gms.common.internal.zzk
import com.norsavia.secureinput.widget.MultiTypeHolder
import com.evvania.common.json.KesJsonException
import com.google.android.gms.common.internal.BaseGmsClient
import com.google.android.gms.common.internal.RootTelemetryConfigManager
import settings.ProxyExclusionList
import app.core.ProxySettingsStore
import app.delegate.DelegateHolder
import app.callbacks.ActivityPermissionCallback
import unnamed.LicenseParameters
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import mdm.samsung.ListFactory
import org.json.JSONException
import org.json.JSONObject

class TelemetryCallback : OnCompleteListener<Any?> {
    /**
     * onComplete casts this to ApiManager, while the JSON constructor stores a LicenseParameters
     * or null here.
     */
    val client: Any?
    val clientId: Int
    /**
     * Used as an ActivityPermissionCallback key into ApiManager.clientsByKey; the JSON constructor
     * stores a ProxySettingsStore or null here.
     */
    val key: Any?
    val startTimestampMs: Long
    /**
     * Subtracted from SystemClock.elapsedRealtime to get the elapsed time, which is reported only
     * when startTimestampMs is above zero.
     */
    val startElapsedTime: Long

    /**
     * Reads a JSONObject from the holder's value. startTimestampMs and startElapsedTime come from
     * LicenseUsageStartTime and LicenseExpirationTime through ListFactory.parseTime, and clientId
     * comes from FunctionalModeAfterTicketExpiration, defaulting to 0. client comes from the
     * optional LicenseParameters child, and key from a non-null LicensingStatusPeriods array,
     * where a JSONException is rethrown as KesJsonException.
     */
    @Throws(KesJsonException::class)
    constructor(k: MultiTypeHolder) {
        val b = k.value as JSONObject
        var store: ProxySettingsStore? = null
        startTimestampMs = ListFactory.parseTime(b.optString("LicenseUsageStartTime", null))
        b.optInt("FunctionalModeAfterLicenseExpiration", 0)
        clientId = b.optInt("FunctionalModeAfterTicketExpiration", 0)
        startElapsedTime = ListFactory.parseTime(b.optString("LicenseExpirationTime", null))
        val k1 = ProxyExclusionList.optChild(k, "LicenseParameters")
        client = k1?.let { LicenseParameters(it) }
        if (!b.isNull("LicensingStatusPeriods")) {
            val holder = try {
                val jsonArray = b.getJSONArray("LicensingStatusPeriods")
                DelegateHolder(jsonArray)
            } catch (e: JSONException) {
                throw KesJsonException(e)
            }
            store = ProxySettingsStore(holder)
        }
        key = store
    }

    constructor(
        client: ApiManager?,
        clientId: Int,
        key: ActivityPermissionCallback?,
        startTimestampMs: Long,
        startElapsedTime: Long
    ) {
        this.client = client
        this.clientId = clientId
        this.key = key
        this.startTimestampMs = startTimestampMs
        this.startElapsedTime = startElapsedTime
    }

    override fun onComplete(task: Task<Any?>) {
        // Nothing is sent if telemetry is disabled, or a root configuration exists with method
        // invocation telemetry off. The same holds if key has no ClientInfo, or if that client is
        // not a BaseGmsClient.
        if ((client as ApiManager).isTelemetryEnabled()) {
            val root = RootTelemetryConfigManager.getInstance().config
            if (root == null || root.methodInvocationTelemetryEnabled) {
                val dispatcher = client as ApiManager
                val info = dispatcher.clientsByKey[key as ActivityPermissionCallback] as ClientInfo?
                if (info != null) {
                    val apiClient = info.client
                    if (apiClient is BaseGmsClient<*>) {
                        val d = apiClient
                        val requestLatency = startTimestampMs > 0
                        val sequenceNumber = d.gCoreServiceId
                        // These defaults apply without a root configuration: sampleRate 0,
                        // bucketBoundaries 5000, overflowBucketSize 100, and latency logged
                        // whenever startTimestampMs is positive.
                        var sampleRate = 0
                        var bucketBoundaries = 5000
                        var overflowBucketSize = 100

                        var logLatency = requestLatency
                        var errorCode = 0
                        var responseCode = -1
                        val configuration: ConnectionTelemetryConfiguration
                        // A root configuration replaces those defaults and can turn latency
                        // logging off. A client that has its own telemetry configuration and is
                        // not connecting then overrides logLatency and overflowBucketSize again,
                        // or stops the report when getTelemetryConfiguration returns null.
                        if (root != null) {
                            logLatency = root.methodTimingTelemetryEnabled && requestLatency
                            bucketBoundaries = root.batchPeriodMillis
                            overflowBucketSize = root.maxMethodInvocationsInBatch
                            sampleRate = root.version
                            if (d.telemetryConfiguration != null && !d.isConnecting()) {
                                configuration = getTelemetryConfiguration(info, d, clientId)
                                    ?: // Nothing is reported for a method without a configuration.
                                    return
                                logLatency = configuration.methodTimingTelemetryEnabled && requestLatency
                                overflowBucketSize = configuration.maxMethodInvocationsLogged
                            }
                        }
                        // Success gives 0 and 0, and cancellation gives 100. An ApiException gives
                        // its status code, plus the connection result's error code when one
                        // exists; any other failure gives 101. responseCode otherwise stays -1.
                        // Example: an ApiException with status code 7 and no connection result
                        // yields errorCode 7 and responseCode -1.
                        if (task.isSuccessful) {
                            errorCode = 0
                            responseCode = 0
                        } else {
                            if (task.isCanceled) {
                                errorCode = 100
                            } else {
                                val e = task.exception
                                if (e is ApiException) {
                                    val status = e.status
                                    errorCode = status.statusCode
                                    if (status.connectionResult != null) {
                                        responseCode = status.connectionResult!!.errorCode
                                    }
                                } else {
                                    errorCode = 101
                                }
                            }
                        }
                        var start = 0L
                        var end = 0L
                        var elapsed = -1
                        // start and end are wall-clock times, while elapsed comes from the
                        // monotonic clock, truncated to Int. Example: startElapsedTime 10000 and
                        // elapsedRealtime 10250 give an elapsed value of 250. Without latency
                        // logging, the record carries 0, 0 and -1.
                        if (logLatency) {
                            start = startTimestampMs
                            end = System.currentTimeMillis()
                            elapsed = (SystemClock.elapsedRealtime() - startElapsedTime).toInt()
                        }
                        val invocation = MethodInvocation(
                            clientId,
                            errorCode,
                            responseCode,
                            start,
                            end,
                            null,
                            null,
                            sequenceNumber,
                            elapsed
                        )
                        val message = TelemetryMessage(invocation, sampleRate, bucketBoundaries, overflowBucketSize)
                        val handler = dispatcher.handler
                        // The record goes to the ApiManager's handler as message 18 with the
                        // TelemetryMessage as its object, instead of being sent from this
                        // callback.
                        handler.sendMessage(handler.obtainMessage(18, message))
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Returns the client's configuration only if it exists, enables method invocation
         * telemetry and admits methodId. When an allowlist is present it decides alone, and the
         * disallowlist is checked only when there is no allowlist. Example: allowlist [3, 5]
         * rejects methodId 4 and admits 5, while disallowlist [4] with no allowlist rejects 4 and
         * admits 5.
         */
        @JvmStatic
        fun getTelemetryConfiguration(
            clientInfo: ClientInfo,
            apiClient: BaseGmsClient<*>,
            methodId: Int
        ): ConnectionTelemetryConfiguration? {
            val configuration = apiClient.telemetryConfiguration
            if (configuration != null && configuration.methodInvocationTelemetryEnabled) {
                var ids = configuration.methodInvocationMethodKeyAllowlist
                if (ids != null) {
                    var index = 0
                    while (true) {
                        if (index >= ids.size) {
                            // The method is not in the list of measured methods.
                            return null
                        }
                        if (ids[index] == methodId) {
                            break
                        }
                        index++
                    }
                } else {
                    ids = configuration.methodInvocationMethodKeyDisallowlist
                    if (ids != null) {
                        var index = 0
                        while (true) {
                            if (index >= ids.size) {
                                // the method is not excluded
                                break
                            }
                            if (ids[index] == methodId) {
                                return null
                            }
                            index++
                        }
                    }
                }
                // Only report while the client is below the configured limit.
                return if (clientInfo.sampleCount < configuration.maxMethodInvocationsLogged) {
                    // Return this method's configuration.
                    configuration
                } else null
            }

            // No telemetry to be measured at all.
            return null
        }
    }
}
