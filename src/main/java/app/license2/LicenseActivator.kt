/*
 * Runs one license activation exchange: sendActivationRequest tries activation centers from a
 * queue until one gives a usable reply, and handleReply turns that reply into a stored ticket or a
 * numeric result for the callback. Each attempt gets a ConnectionResult either from a canned reply
 * enabled by a debug preference or from an HTTPS exchange through HttpsRequester. The attempt then
 * ends with a callback, queues redirect centers, moves to the next center, or passes the parsed
 * JSON to handleReply. On reply code 0, handleReply checks the ticket body hash, saves header and
 * body through ActivationParams, may switch the stored activation type and reports success with a
 * LicenseInfo.
 */
package app.license2

import android.content.Context
import codec.Base64Codec
import codec.Base64Processor
import codec.ByteCodec
import com.dorrarex.core.featureflags.DebugOptions
import com.evvania.kmsshared.settings.LicenseSectionSettings
import com.evvania.kmsshared.settings.LicenseSettingsSection
import com.evvania.licensing.LicenseController
import com.evvania.licensing.LicenseRequest
import app.connection.ConnectionResult
import app.connection.HttpClient
import app.core.ActivationPair
import app.core.EventDispatcher
import core.HttpsRequester
import app.time.DateProvider
import app.delegate.DelegateHolder
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import java.security.GeneralSecurityException
import java.util.LinkedList
import javax.net.ssl.HttpsURLConnection
import app.license.ActivationStartEvent
import app.license.LicenseManager
import app.license.LicenseRequest as LicenseOperation
import app.license.LicenseController as LicenseSession
import app.license.StoragePathTracker
import app.log.AppLog
import org.json.JSONException
import org.json.JSONObject
import activation.ActivationParams
import app.clock.SettingsProvider2
import app.log.LogSink
import strings.Texts
import app.strings.StringUtils2

/**
 * settings and cipher are stored by their property initializers. These run before the init block
 * at the end, which assigns the other constructor-bound fields and creates the HttpClient.
 */
abstract class LicenseActivator(
    context: Context,
    eventDispatcher: EventDispatcher,
    activationSession: LicenseSession,
    licenseStorage: DateProvider,
    settingsProvider: SettingsProvider2,
    settings: LicenseSettingsSection,
    cipher: Base64Processor,
    requestType: LicenseRequest.Type,
    reason: LicenseController.Reason,
    debugOptions: DebugOptions
) : LicenseOperation(requestType, reason) {
    val activationSession: LicenseSession
    @JvmField
    val settings: LicenseSectionSettings = settings
    val cipher: Base64Processor = cipher
    val licenseStorage: DateProvider
    val settingsProvider: SettingsProvider2
    /**
     * While this is false, a successful reply changes a stored activation type other than
     * Activation2 to Activation2. Setting it true leaves the stored type alone.
     */
    var activationTypeFixed = false
    val httpClient: HttpClient

    /**
     * Dispatches on the ResultCode of an already parsed reply. A missing ResultCode is logged and
     * treated as -1, which reaches the else branch, so it is logged again as unhandled and no
     * callback is made. reply and its delegate must be a non-null JSONObject, or the !! and the
     * cast throw.
     */
    fun handleReply(activationCenterUrl: String?, reply: DelegateHolder?) {
        var centerUrl = activationCenterUrl
        val jsonReply = reply!!.delegate as JSONObject
        var replyCode: Int
        try {
            replyCode = jsonReply.getInt("ResultCode")
        } catch (ex: JSONException) {
            val tag = AppLog.tag("c")
            for (sink in AppLog.instance().sinks as Set<*>) {
                (sink as LogSink).write(tag, "No result code in reply!", ex)
            }
            replyCode = -1
        }
        when (replyCode) {
            0 -> {
                // The same timestamp is given to both SignedTicket objects and stored later, so
                // header and body carry the same time.
                val timestamp = System.currentTimeMillis()
                var ticketHeader_: SignedTicket?
                try {
                    ticketHeader_ = SignedTicket(
                        jsonReply.getJSONObject("TicketHeader"),
                        timestamp
                    )
                } catch (ex: Exception) {
                    ticketHeader_ = null
                }
                var ticketBody_: SignedTicket?
                try {
                    ticketBody_ =
                        SignedTicket(jsonReply.getJSONObject("TicketBody"), timestamp)
                } catch (ex: Exception) {
                    ticketBody_ = null
                }
                try {
                    val ticket = ActivationPair(
                        ticketHeader_!!.getResponse(),
                        ticketBody_!!.getResponse()
                    )
                    val bodyData = ticketBody_.getData()
                    // Guava renders the SHA-1 as lowercase hex and the comparison ignores case, so
                    // an uppercase hash string in the ticket pair still matches. Any mismatch
                    // throws and leads to result 5.
                    val bodyHash = com.google.common.hash.Hashing.sha1().hashBytes(bodyData).toString()
                    if (!bodyHash.equals(
                            (ticket.second as SignedTicket).request as String,
                            ignoreCase = true
                        )
                    ) {
                        throw Exception()
                    }
                    // With no center URL, the one saved in settings is used, for example one saved
                    // after a code 16 reply. If the URL is still null, nothing is stored and the
                    // attempt ends with result 5.
                    if (StringUtils2.isEmpty(centerUrl)) {
                        centerUrl = settings.getActivationUrl()
                    }
                    val tightParams = ActivationParams()
                    val header = ticketHeader_.request as JSONObject
                    val body = ticketBody_.request as JSONObject
                    var saved = false
                    if (centerUrl != null && timestamp != 0L) {
                        tightParams.ticket = header.toString()
                        tightParams.data = body.toString()
                        tightParams.url = centerUrl
                        tightParams.timestamp = timestamp
                        tightParams.apply()
                        saved = true
                    }
                    if (!saved) {
                        throw Exception()
                    }
                    if (!activationTypeFixed) {
                        val activationType = settings.getActivationType()
                        val activation2 = LicenseSectionSettings.ActivationType.Activation2
                        if (activationType != activation2) {
                            (activationSession as LicenseManager).licenseInfo
                            settings.edit()
                                .setActivationType(activation2)
                                .commit()
                        }
                    }
                    val info =
                        LicenseInfo(ticket, settings, licenseStorage, settingsProvider)
                    // Success is reported with code 0, the LicenseInfo and the header and body
                    // text. This happens before the settings below are updated.
                    callback.onActivationFinished(
                        this,
                        StoragePathTracker(
                            true,
                            replyCode,
                            info,
                            header.toString(),
                            body.toString()
                        )
                    )
                    // Runs only after the success callback. It sets the last-update and
                    // installation dates to the current time and replaces any URL stored by a code
                    // 16 reply.
                    settings.edit().setLastUpdateDate(System.currentTimeMillis())
                        .setInstallationDate(System.currentTimeMillis()).setActivationUrl("")
                        .commit()
                    return
                } catch (ex: Exception) {
                }
                // Reached when any step of the success path throws, such as a missing ticket, a
                // hash mismatch or nothing being stored.
                callback.onActivationResult(this, 5, replyCode)
            }
            // Other reply codes map to fixed callback results, with the server code passed along.
            // For example, 3 gives 6, and 6 or 7 give 601. Codes not listed, including -1, fall to
            // the else branch.
            2 -> callback.onActivationResult(this, 622, replyCode)
            3 -> callback.onActivationResult(this, 6, replyCode)
            4 -> callback.onActivationResult(this, 629, replyCode)
            6, 7 -> callback.onActivationResult(this, 601, replyCode)
            1, 8, 9, 10, 13, 14, 15, 17, 18, 19, 20, 21 -> callback.onActivationResult(
                this,
                5,
                replyCode
            )

            11, 12 -> callback.onActivationResult(this, 57005, replyCode)
            // UserDataForm is read and decoded with flag 0; a missing field leaves the string null
            // before decoding. The URL handed to this call is then saved in settings, so a later
            // handleReply without a URL uses it at the settings lookup, and result 7 is reported.
            16 -> {
                var userDataFormAlg: String? = null
                try {
                    userDataFormAlg = jsonReply.getString("UserDataForm")
                } catch (e: Exception) {
                }
                val userDataFormJson = (cipher as Base64Codec).decode(userDataFormAlg, 0)
                val userDataForm = String(userDataFormJson)
                settings.edit().setActivationUrl(activationCenterUrl).commit()
                callback.onActivationResult(
                    this,
                    7,
                    replyCode
                )
            }
            else -> {
                // Unlisted codes are only written to every log sink, and the caller gets no
                // callback.
                val s = Texts.appendInt(replyCode, "Unhandled constant:")
                val tag = AppLog.tag("c")
                for (sink in AppLog.instance().sinks as Set<*>) {
                    (sink as LogSink).write(tag, s, null)
                }
            }
        }
    }

    /**
     * Publishes ActivationStartEvent, then tries centers in queue order, sending requestBody to
     * the center URL joined with request. The loop stops early on an SSL error, on unreadable
     * reply JSON, or on any reply handed to handleReply. Otherwise it runs until the queue is
     * empty. Example: the initial center answers 5 listing A and B, A fails to connect and B
     * answers 998, so the result is 3 with 998.
     */
    fun sendActivationRequest(
        activationCenterUrl: String?,
        request: String?,
        requestBody: String
    ) {
        (callback.target as LicenseManager).eventPublisher.publish(ActivationStartEvent.INSTANCE)
        val servers = LinkedList<String?>()
        servers.add(activationCenterUrl) // initial center
        // Stays true only while no attempt has failed at the connection level or answered 998 or
        // 999. After the loop it chooses between result 622 and result 3.
        var beginWithInitialCenter = true
        // Holds the last ResultCode parsed, or -1 until a reply is parsed, and is reported in the
        // final result.
        var serverCode = -1
        while (!servers.isEmpty()) {
            val centerUrl = servers.poll()
            val url = Texts.concat(centerUrl, request)
            val requester = httpClient.requester
            val debugOptions = requester.debugOptions as DebugOptions
            val response: ConnectionResult = run request@{
                // debug builds may answer with a canned reply instead of contacting the server
                if (debugOptions.preferences.getBoolean("is_debug_redefined_license_result_code", false)) {
                    val preferences = debugOptions.preferences
                    val builder = StringBuilder("\n               {\n                  \"ResultCode\"   : ")
                        .append(
                            if (preferences.getBoolean("is_debug_redefined_license_result_code", false))
                                preferences.getInt("debug_redefined_license_result_code", -1)
                            else null
                        )
                        .append(",\n                  \"TicketHeader\" : ")
                    val ticketBody = debugOptions.ticketBodyData
                    val bodyHash =
                        com.google.common.hash.Hashing.sha1().hashBytes(ticketBody.toByteArray()).toString()
                    builder.append(
                        debugOptions.buildSignedRequestBody(
                            ("\n        { \n            \"ActivationCenterId\" : \"\",\n            \"ActivationCodeHash\" : \"\",\n            \"BodyHash\": "
                                    + bodyHash + " \n        }\n        ").trimIndent()
                        )
                    ).append(",\n                  \"TicketBody\"   : ")
                        .append(debugOptions.buildSignedRequestBody(debugOptions.ticketBodyData))
                        .append(",\n                  \"UserDataForm\" : \"")
                    val userDataForm = "{\"test\" : 0}".toByteArray()
                    builder.append(ByteCodec.decodeBytes(debugOptions.base64Processor, userDataForm))
                        .append("\"\n                }\n            ")
                    // The canned reply counts as a successful connection, so it takes the same
                    // path as a server reply.
                    return@request ConnectionResult(0, builder.toString().trimIndent(), null)
                }
                // A malformed URL, or a failure to open the connection, is logged and becomes -3,
                // so the loop moves on to the next center.
                val connectionUrl = try {
                    URL(url)
                } catch (e: MalformedURLException) {
                    val message = Texts.join("Failed to create URL object for url=", url)
                    val tag = AppLog.tag("m")
                    for (sink in AppLog.instance().sinks as Set<*>) {
                        (sink as LogSink).write(tag, message, e)
                    }
                    return@request ConnectionResult(-3, e.toString(), null)
                }
                val connection = try {
                    connectionUrl.openConnection() as HttpsURLConnection
                } catch (e: IOException) {
                    val tag = AppLog.tag("m")
                    for (sink in AppLog.instance().sinks as Set<*>) {
                        (sink as LogSink).write(tag, "Failed to open UrlConnection", e)
                    }
                    return@request ConnectionResult(-3, e.toString(), null)
                }
                // Both timeouts are 20000 ms. The value returned by readResult becomes the
                // attempt's result. IOException and GeneralSecurityException become -3, while any
                // other exception is rethrown and leaves sendActivationRequest. The finally block
                // disconnects on every path.
                try {
                    HttpsRequester.prepare(connection)
                    connection.connectTimeout = 20000
                    connection.readTimeout = 20000
                    requester.configure(connection)
                    HttpsRequester.writeBody(connection, requestBody)
                    HttpsRequester.readResult(connection)
                } catch (e: Exception) {
                    if (e !is IOException && e !is GeneralSecurityException) {
                        throw e
                    }
                    val tag = AppLog.tag("m")
                    for (sink in AppLog.instance().sinks as Set<*>) {
                        (sink as LogSink).write(tag, "Failed to configure HttpsURLConnection", e)
                    }
                    ConnectionResult(-3, e.toString(), null)
                } finally {
                    connection.disconnect()
                }
            }
            val status =
                "errorCode: " + (if (response.resultCode == -6) "CONNECTION_TIMED_OUT" else if (response.resultCode == -5) "INTERRUPTED" else if (response.resultCode == -4) "SSLERROR" else if (response.resultCode == -3) "HTTPERROR" else if (response.resultCode == -2) "CANCELLED" else if (response.resultCode == -1) "NOTCONNECTED" else if (response.resultCode == 0) "OK" else "UNKNOWN")
            val appendedString = status + " response: " +
                    (if (response.resultString != null && response.resultString.length > 200) response.resultString.substring(
                        0,
                        200
                    ) else if (response.resultString != null) response.resultString else "")
            // An SSL error (-4) ends the whole request with 602 and 998 without trying any further
            // centers.
            if (response.resultCode == -4) {
                callback.onActivationResult(this, 602, 998)
                return
            } else if (response.resultCode == 0) {
                // Invalid JSON or a missing ResultCode throws JSONException and ends the request
                // with 5 and 998.
                try {
                    val activationReply = DelegateHolder()
                    activationReply.delegate = JSONObject(response.resultString)
                    val replyJson = activationReply.delegate as JSONObject
                    serverCode = replyJson.getInt("ResultCode")
                    if (serverCode == -1) {
                        callback.onActivationResult(this, 5, serverCode)
                        return
                    } else if (serverCode == 5) {
                        // the initial center redirects to other activation centers
                        if (centerUrl != activationCenterUrl) {
                            continue
                        }
                        var r: Array<String?>?
                        try {
                            val arr = replyJson.getJSONArray("ActivationCenters")
                            r = arrayOfNulls(arr.length())
                            for (i in r.indices) {
                                r[i] = arr.get(i) as String
                            }
                        } catch (e: Exception) {
                            // An unreadable ActivationCenters list queues nothing.
                            r = null
                        }
                        if (r != null) {
                            var index = 0
                            while (index < r.size) {
                                // Entries equal to the redirecting center are skipped, and other
                                // duplicates are queued as often as they are listed.
                                if (r[index] != centerUrl) {
                                    servers.add(r[index])
                                }
                                index++
                            }
                        }
                        continue
                    }
                    // Code 17 finishes without handleReply and passes an unsuccessful
                    // StoragePathTracker with 2 and the code.
                    if (serverCode == 17) {
                        callback.onActivationFinished(
                            this,
                            StoragePathTracker(
                                false,
                                2,
                                serverCode,
                                null
                            )
                        )
                        return
                    } else if (serverCode == 998 || serverCode == 999) {
                        // 998 and 999 move on to the next center. If no later reply is parsed,
                        // this code is what result 3 reports.
                        beginWithInitialCenter = false
                        continue
                    }
                    when (serverCode) {
                        // Codes 22 to 29 end the request with 5.
                        22, 23, 24, 25, 26, 27, 28, 29 -> {
                            callback.onActivationResult(this, 5, serverCode)
                            return
                        }
                        else -> {
                        }
                    }
                    // Any remaining code, including 0 and 16, is handled with the URL of the
                    // center that answered, not the initial one.
                    handleReply(centerUrl, activationReply)
                    return
                } catch (ex: JSONException) {
                    callback.onActivationResult(this, 5, 998)
                    return
                }
            }
            // Connection results other than 0 and -4, such as -3, clear the flag and move on to
            // the next center.
            beginWithInitialCenter = false
        }
        // Example: the initial center answers 5 with no ActivationCenters, so the queue empties
        // with the flag still true and 622 is reported with 5.
        if (beginWithInitialCenter) {
            callback.onActivationResult(
                this,
                622,
                serverCode
            )
        } else {
            // Any server code other than 998 or 999 is reported as 1000, for example when the only
            // parsed reply was a redirect and the later centers all failed to connect.
            callback.onActivationResult(
                this,
                3,
                if (serverCode == 998 || serverCode == 999) serverCode else 1000
            )
        }
    }

    /**
     * callback comes from LicenseOperation and must be set here before either method runs. The
     * HttpClient built from context and debugOptions provides the requester whose debugOptions
     * sendActivationRequest reads.
     */
    init {
        this.activationSession = activationSession
        callback = eventDispatcher
        this.licenseStorage = licenseStorage
        this.settingsProvider = settingsProvider
        httpClient = HttpClient(context, debugOptions)
    }
}
