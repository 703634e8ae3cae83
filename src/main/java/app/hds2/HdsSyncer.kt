/*
 * Fetches Security Center connection data from HDS for the configured workspace and applies the
 * outcome to the endpoint service state. sync() checks hasWorkspace() first. It then builds and
 * configures an HTTPS request through HdsSyncTask and sorts the response into an HdsSyncResult
 * wrapped in a ConditionBase. It changes state only for success, maintenance and deletion. On
 * deletion it also clears the workspace through WorkspaceUpdater, which stops later syncs until a
 * workspace is set again.
 */
package app.hds2

import conditions.ConditionBase
import app.connection.ConnectionResult
import app.featureflags.FeatureFlagChecker
import app.hds.HdsSyncDataResult
import app.hds.HdsSyncFailedResult
import app.hds.HdsSyncTask
import app.log.AppLog
import app.logging.VersionedRecord as ServerAddress
import app.logging.Logger2
import com.fenvevel.featureflags.FeatureFlags
import com.evvania.endpoint.EndpointServiceStateController
import com.evvania.endpoint.EndpointServiceStateType
import com.evvania.endpoint.hds.HdsSyncResult
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import java.security.GeneralSecurityException
import javax.net.ssl.HttpsURLConnection
import org.json.JSONException
import org.json.JSONObject

/**
 * Requests the Security Center connection data for the configured workspace from HDS
 * via a secure connection and handles the result.
 *
 * Sync is only performed when the HDS feature flag is on and a workspace is set.
 *
 * Success result:
 * - stores the received server url and port and marks the endpoint service state as initialized from HDS
 *
 * SECURITY_CENTER_IN_MAINTENANCE resets the endpoint service state.
 * SECURITY_CENTER_DELETED resets the endpoint service state and clears the workspace.
 *
 * @property hdsConfiguration Contains the HDS settings and updates the workspace
 * @property secureHdsConnection Configures the secure HDS connection and sends the request
 * @property endpointServiceStateRepository Holds the endpoint service state
 */

class HdsSyncer(
    val hdsConfiguration: WorkspaceUpdater,
    val flagsConfig: FeatureFlagChecker,
    val secureHdsConnection: HdsSyncTask,
    val endpointServiceStateRepository: EndpointServiceStateController
) {

    /**
     * True only when the HDS feature flag is on and the stored workspace is neither null nor
     * empty. An empty workspace counts as unset, so sync() returns HDS_NOT_INITIALIZED without any
     * network access.
     */
    fun hasWorkspace(): Boolean {
        return flagsConfig.isEnabled(FeatureFlags.FEATURE_5452630_GET_SC_PARAMS_FROM_HDS) &&
            !hdsConfiguration.settings.hostedDiscoveryServiceSettings.workspace.isNullOrEmpty()
    }

    /**
     * Blocks the calling thread for the whole request, up to the connect and read timeouts set
     * below. Failures come back as HdsSyncResult values.
     */
    fun sync(): HdsSyncResult {
        if (!hasWorkspace()) {
            return HdsSyncResult.HDS_NOT_INITIALIZED
        }

        val workspace = hdsConfiguration.settings.hostedDiscoveryServiceSettings.workspace ?: return HdsSyncResult.HDS_NOT_INITIALIZED
        val scId = workspace

        val urlString = "https://hds.vendor.example/api/v2.0/SecurityCenterServiceConnectionData?securityCenterId=" + scId + "&serviceType=KSC_0&includeCertificatesInfo=0"

        // The labeled run block produces the classified result. return@request leaves only this
        // block on URL or connection failures, so the status handling after it still runs.
        val hdsSyncResult: ConditionBase = run request@{
            val url = try {
                URL(urlString)
            } catch (e: MalformedURLException) {
                logError("e", "Failed to create URL object for url=" + urlString, e)
                return@request HdsSyncFailedResult(HdsSyncResult.INVALID_URL)
            }

            val connection = try {
                url.openConnection() as HttpsURLConnection
            } catch (e: IOException) {
                logError("e", "Failed to open UrlConnection", e)
                return@request HdsSyncFailedResult(HdsSyncResult.HTTP_ERROR)
            }

            // The TLS factory, the headers and both 20-second timeouts are set before sendRequest,
            // because HttpsURLConnection accepts them only before it connects. Exceptions become a
            // ConnectionResult with code -3. disconnect runs before the response is inspected, so
            // the ConnectionResult must already hold everything read below.
            val response = try {
                secureHdsConnection.setTlsSocketFactory(connection)
                secureHdsConnection.setRequestHeaders(connection)

                connection.connectTimeout = 20000
                connection.readTimeout = 20000

                HdsSyncTask.sendRequest(connection)
            } catch (e: IOException) {
                logError("e", "Failed to configure HttpsURLConnection", e)
                ConnectionResult(-3, e.toString(), null)
            } catch (e: GeneralSecurityException) {
                logError("e", "General security exception when connecting with HDS", e)
                ConnectionResult(-3, e.toString(), null)
            } finally {
                connection.disconnect()
            }

            // -6, -5 and -4 map straight to results, and 0 is success. Any other code, including
            // the -3 produced above, is classified by HTTP status and error body.
            when (response.resultCode) {
                -6 -> HdsSyncFailedResult(HdsSyncResult.TIMEOUT)

                -5 -> HdsSyncFailedResult(HdsSyncResult.INTERRUPTED)

                -4 -> HdsSyncFailedResult(HdsSyncResult.SSL_ERROR)

                0 -> {
                    val body = response.resultString
                    if (!body.isNullOrEmpty()) {
                        try {
                            val json = JSONObject(body)
                            // Url and Port are required. If either is missing, the JSONException
                            // turns the whole response into UNEXPECTED_RESPONSE.
                            val serverName = json.getString("Url")
                            val port = json.getInt("Port")
                            var isInMaintenance = false
                            try {
                                isInMaintenance = json.getBoolean("IsInMaintenance")
                            } catch (e: JSONException) {
                                // A missing maintenance flag means the server is not in maintenance.
                            }

                            // The record is used as a plain pair: name carries the url and version
                            // carries the port.
                            val serverAddress = ServerAddress(0, "")
                            serverAddress.name = serverName
                            serverAddress.version = port

                            // The maintenance result still carries the parsed address, but sync()
                            // only resets the state for that status and never stores the address.
                            if (isInMaintenance) {
                                logWarning("c", "Security center is in maintenance.")
                                HdsSyncDataResult(HdsSyncResult.SECURITY_CENTER_IN_MAINTENANCE, serverAddress)
                            } else {
                                AppLog.logLazy("c") { "Received Security Center address from HDS: " + serverAddress.name + ":" + serverAddress.version }
                                HdsSyncDataResult(HdsSyncResult.SYNC_SUCCESS, serverAddress)
                            }
                        } catch (e: JSONException) {
                            logError("c", "Failed to parse response from HDS", null)
                            HdsSyncFailedResult(HdsSyncResult.UNEXPECTED_RESPONSE)
                        }
                    } else {
                        val tag = AppLog.tag("c")
                        for (logger in AppLog.getInstance().loggers) {
                            logger.warning(tag, "HDS success response is empty", null)
                        }
                        HdsSyncFailedResult(HdsSyncResult.UNEXPECTED_RESPONSE)
                    }
                }

                else -> {
                    val httpCode = response.httpErrorCode
                    val body = response.resultString
                    // These three statuses are checked before the body, so any HDS error code in
                    // their payload is ignored.
                    if (httpCode in setOf(500, 503, 429)) {
                        logWarning("c", "HDS temporarily unavailable.")
                        HdsSyncFailedResult(HdsSyncResult.HDS_TEMPORARILY_UNAVAILABLE)
                    } else if (!body.isNullOrEmpty()) {
                        try {
                            val json = JSONObject(body)
                            // Both fields must be present. A body missing either yields
                            // UNEXPECTED_RESPONSE, even for a 404.
                            val errorCode = json.getInt("ErrorCode")
                            val errorMessage = json.getString("ErrorMessage")

                            // Only a 404 paired with a known code gets a specific result. For
                            // example, 404 with 4403 or 400 with 4405 both fall through to
                            // HTTP_ERROR.
                            if (httpCode == 404 && errorCode == 4405) {
                                logWarning("c", "Security center in HDS deleted")
                                HdsSyncFailedResult(HdsSyncResult.SECURITY_CENTER_DELETED)
                            } else if (httpCode == 404 && errorCode in intArrayOf(4401, 4402)) {
                                logError("c", "HDS entity not found error. Code: " + errorCode, null)
                                HdsSyncFailedResult(HdsSyncResult.SECURITY_CENTER_NOT_FOUND)
                            } else {
                                logError("c", "Hds error with error message: " + errorMessage, null)
                                HdsSyncFailedResult(HdsSyncResult.HTTP_ERROR)
                            }
                        } catch (e: JSONException) {
                            logError("c", "Failed to parse response from HDS", null)
                            HdsSyncFailedResult(HdsSyncResult.UNEXPECTED_RESPONSE)
                        }
                    } else {
                        logWarning("c", "HDS error response is empty")
                        HdsSyncFailedResult(HdsSyncResult.UNEXPECTED_RESPONSE)
                    }
                }
            }
        }

        // Only three statuses cause side effects; any other status is returned without changing
        // state.
        val result = hdsSyncResult.status
        when (result) {
            HdsSyncResult.SYNC_SUCCESS -> {
                // SYNC_SUCCESS is built above only as an HdsSyncDataResult with a non-null
                // address, so the cast and !! hold.
                val serverAddress = (hdsSyncResult as HdsSyncDataResult).payload!!
                val endpointServiceSettings = endpointServiceStateRepository.getState()
                // The received url is stored in host, and the port in port.
                endpointServiceSettings.host = serverAddress.name
                endpointServiceSettings.port = serverAddress.version
                endpointServiceSettings.state = EndpointServiceStateType.InitializedFromHds
                endpointServiceStateRepository.setState(endpointServiceSettings)
            }

            HdsSyncResult.SECURITY_CENTER_IN_MAINTENANCE -> {
                endpointServiceStateRepository.resetState(false)
            }

            HdsSyncResult.SECURITY_CENTER_DELETED -> {
                endpointServiceStateRepository.resetState(true)

                // With a null workspace, hasWorkspace() turns false, so later syncs return
                // HDS_NOT_INITIALIZED. WorkspaceUpdater also allows connection settings changes
                // again.
                hdsConfiguration.updateWorkspace(null)
            }

            else -> {
            }
        }
        return result
    }

    /**
     * Sends the message, under the tag built from tagName, to each logger AppLog holds at call
     * time.
     */
    private fun logError(tagName: String, message: String, error: Throwable?) {
        val tag = AppLog.tag(tagName)
        for (logger in AppLog.getInstance().loggers) {
            logger.error(tag, message, error)
        }
    }

    private fun logWarning(tagName: String, message: String) {
        val tag = AppLog.tag(tagName)
        for (logger in AppLog.getInstance().loggers) {
            logger.warning(tag, message, null)
        }
    }
}
