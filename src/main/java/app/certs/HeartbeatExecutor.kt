/*
 * Builds a heartbeat for an admin server: it hashes the agent's settings and state, sends the
 * hashes, then runs whatever command the server names and follows each command's follow-up until
 * none is left. After that loop it runs optional steps gated by the server's version number:
 * fetching tasks, fetching a reserve certificate, syncing EULA acceptance and reconciling web
 * server certificate hashes. It then returns the agent state. The same class also carries HTTP
 * exchange methods that read bodies and headers and record failures through the same five fields.
 * Which constructor built the object decides what those fields hold, and each method casts them to
 * the type it expects, so each group of methods works only on objects from its matching
 * constructor.
 */
package app.certs

import agent.AgentState
import app.adminkit.ReserveCertificateData
import app.adminkit.ReserveCertificateReceivedEvent
import certificates.CertificateHashesExecutor
import certupdate.WebServerCertificatesCommand
import com.evvania.App as ComponentHolder
import com.evvania.R
import com.evvania.kmsshared.LicenseAgreements
import com.evvania.libadminkit.EulaAcceptanceResponse
import com.evvania.libadminkit.EulaPreferredLocaleResponse
import com.evvania.libadminkit.HashUtils
import com.evvania.libadminkit.PutEulaDataResponse
import com.evvania.libadminkit.cmdprocess.AppInfoCommand
import com.evvania.libadminkit.cmdprocess.PutSettingsCommandProcessor as ApplySettingsCommand
import com.evvania.libadminkit.cmdprocess.CommandProcessException
import com.evvania.libadminkit.cmdprocess.PutKsnSettingsCmdProcessor as DataCommand
import com.evvania.libadminkit.cmdprocess.StateAndEventsCmdProcessor as ParameterizedCommand
import com.evvania.libadminkit.cmdprocess.GetSettingsCommandProcessor as SettingsUpdateCommand
import com.evvania.libadminkit.cmdprocess.ServerCommandProcessor as SimpleCommand
import com.evvania.libadminkit.cmdprocess.HashedSelectionCommand as SubscriptionsCommand
import com.evvania.libadminkit.flow.AsyncState
import app.work.LicenseIntervalWorker
import base.ConditionBase as Command
import codec.Base64Processor
import commands.PayloadCommand
import encoding.HashEncoder
import eula.EulaManager as EulaInteractor
import eulacache.EulaCache
import euladata.EulaRepository
import injection.Injector
import okhttp3.internal.http2.ConnectionShutdownException
import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.StreamResetException
import okhttp3.u_2
import okio.buffer
import app.commands.CustomCommandsCommand as Command11Data
import app.commands.CustomCommandIdsCommand as Command12Data
import app.commands.GcmCommand as Command13Data
import protocol.ParamsCommand as Command14Data
import app.commands.SmsStatusIdCommand as Command8Data
import app.commands.CertificatesCommand as Command9Data
import protocol.HeartbeatResponse
import protocol.HeartbeatSession
import app.commands.ReserveCertCommand as ReserveCertificateResponse
import app.commands.ParamError as ResultStatus
import app.commands.TypesInfoCommand as SubscriptionsData
import security.CertificateSettings
import tasks.TaskQuery
import text.Strings
import java.io.IOException
import android.content.res.Configuration
import java.util.Locale
import java.util.Random

/**
 * The five fields are typed Any because each constructor stores different kinds of objects in
 * them, and every method casts a field back to the kind its constructor stored.
 */
class HeartbeatExecutor : AdminKitExecutor<Any> {

    // The fields serve both the HTTP exchange role and the heartbeat executor role.
    var initialized = false
    /**
     * In the heartbeat role this holds the Base64Processor passed to the subscription, app info,
     * state and data commands. In the HTTP role it is the call that exchangeDone delegates to and
     * trackFailure reads.
     */
    val call: Any
    /**
     * In the heartbeat role this is the HashEncoder that turns each Int hash into the text sent to
     * the server, and that code 15 passes on. In the HTTP role it is EventListener.NONE.
     */
    val eventListener: Any
    /**
     * In the heartbeat role this is the listener that reportState forwards progress to. In the
     * HTTP role it is the finder that trackFailure notifies first.
     */
    val exchangeFinder: Any
    /**
     * In the heartbeat role this is the object from commandProcessorProvider, which onSuccess and
     * onFailure post completion events to. In the HTTP role it is the codec that reads headers and
     * bodies.
     */
    val codec: Any
    /**
     * In the heartbeat role this is the event code to name map, sent with the first code 0 command
     * and given to code 4 as its selected items. In the HTTP role it holds the value of codec.e(),
     * the same object trackFailure fetches again and locks.
     */
    val eventNames: Any

    /**
     * When true, execute adds one random Int to six of the hashes before encoding them, so the
     * values sent differ between heartbeats even when nothing local changed.
     */
    var obfuscateHashes = false

    constructor(
        call: okhttp3.internal.connection.h_2,
        finder: okhttp3.internal.connection.d_2,
        codec: pd.d_2
    ) {
        this.call = call
        eventListener = okhttp3.EventListener.NONE
        exchangeFinder = finder
        this.codec = codec
        eventNames = codec.e()
    }

    constructor(letTestVaultUseObfuscatedHashes: Boolean) {
        // All four dependencies come from the same app component. base64Processor() is asked for
        // twice: once for call and once inside the encoder.
        val appComponent = Injector.daggerComponentsProvider.appComponent()
        call = appComponent.base64Processor()
        eventListener = HashEncoder(appComponent.base64Processor(), 17)
        exchangeFinder = appComponent.asyncStateListenerProvider.get() as AsyncStateListener
        codec = appComponent.commandProcessorProvider.get()
        // Keys are numeric event codes and values are their names. Since this is a HashMap, the
        // order of the puts has no effect.
        val map = HashMap<Int, String>()
        eventNames = map
        map[1] = "GNRL_EV_OBJECT_DELETED"
        map[2] = "GNRL_EV_OBJECT_BLOCKED"
        map[3] = "GNRL_EV_VIRUS_FOUND"
        map[50] = "GNRL_EV_ADWARE_FOUND"
        map[51] = "GNRL_EV_RISKWARE_FOUND"
        map[4] = "GNRL_EV_OBJECT_PASSED"
        map[5] = "KM_EV_CANNOT_DELETE"
        map[52] = "KM_EV_ADWARE_CANNOT_DELETE"
        map[53] = "KM_EV_RISKWARE_CANNOT_DELETE"
        map[6] = "KM_EV_CANNOT_QUARANTINE"
        map[7] = "KM_EV_SCAN_FILES_RESULT"
        map[8] = "KM_EV_SCAN_MEMORY_RESULT"
        map[9] = "KM_EV_UPDATE_SUCCESS"
        map[10] = "KM_EV_UPDATE_ERROR"
        map[13] = "KM_EV_RTP_ON"
        map[14] = "KM_EV_RTP_OFF"
        map[19] = "KM_EV_DEVICE_BLOCKED"
        map[20] = "KM_EV_DEVICE_UNBLOCKED"
        map[110] = "KM_EV_PROTECTED_SETTINGS_UNBLOCKED"
        map[23] = "KM_EV_SMSCLEAN_CLEANED"
        map[29] = "KM_EV_FIND_RESULT"
        map[36] = "KM_EV_DETECTED_ROOT"
        map[37] = "KM_EV_APP_FROM_BLACK_LIST_DETECTED"
        map[38] = "KM_EV_APP_NOT_FROM_WHITE_LIST_DETECTED"
        map[39] = "KM_EV_APP_FROM_REQUIRED_LIST_MISSING"
        map[40] = "KM_EV_BLOCK_FAILED"
        map[41] = "KM_EV_SMSCLEAN_FAILED"
        map[42] = "KM_EV_APP_LIST_REPORT"
        map[43] = "KM_EV_FIND_FAILED"
        map[44] = "KM_EV_FIND_COMMAND_RECEIVED"
        map[45] = "KM_EV_BLOCK_COMMAND_RECEIVED"
        map[46] = "KM_EV_WIPE_COMMAND_RECEIVED"
        map[66] = "KM_EV_UNBLOCK_COMMAND_RECEIVED"
        map[70] = "KM_EV_ALARM_COMMAND_RECEIVED"
        map[47] = "KM_EV_KES_UNCHECKED_EXCEPTION_THROWN"
        map[49] = "KM_EV_ACTIVATION_ERROR"
        map[55] = "KM_EV_DEVICE_IN_ROAMING"
        map[56] = "KM_EV_DEVICE_BACK_TO_HOME_NETWORK"
        map[58] = "KM_EV_FIREWALL_CONNECTION_BLOCKED"
        map[59] = "KM_EV_MDM_POLICIES_APPLIED_SUCCESS"
        map[60] = "KM_EV_MDM_POLICIES_APPLIED_FAIL"
        map[61] = "KM_EV_COMPLIANCE_POLICY_VIOLATION"
        map[62] = "KM_EV_COMPLIANCE_PUNISHMENT_SUCCESS"
        map[63] = "KM_EV_COMPLIANCE_PUNISHMENT_ERROR"
        map[64] = "KM_EV_LINK_BLOCKED"
        map[67] = "KM_EV_UNBLOCK_FAILED"
        map[72] = "KM_EV_ALARM_SUCCESS"
        map[71] = "KM_EV_ALARM_FAILED"
        map[77] = "KM_EV_MUGSHOT_SUCCESS"
        map[76] = "KM_EV_MUGSHOT_FAILED"
        map[84] = "KM_EV_AUDIT_START"
        map[85] = "KM_EV_AUDIT_STOP"
        map[86] = "KM_EV_PERMISSION_GRANTED"
        map[87] = "KM_EV_PERMISSION_MISSING"
        map[88] = "KM_EV_UPGRADE_SUCCESS"
        map[89] = "KM_EV_UPGRADE_DOWNLOAD_FAILURE"
        map[90] = "KM_EV_UPGRADE_INSTALL_FAILURE"
        map[83] = "KM_EV_ACTIVATION_SUCCESS"
        map[11] = "GNRL_EV_LICENSE_EXPIRATION"
        map[12] = "KM_EV_LICENSE_EXPIRATION_SOON"
        map[80] = "KM_EV_LICENSE_SUBSCRIPTION_STATE_CHANGED"
        map[81] = "KM_EV_LICENSE_SUBSCRIPTION_GRACE_PERIOD_STARTED"
        map[111] = "KM_EV_LICENSE_BLOCKED_AFTER_TICKET_REFRESH"
        map[91] = "KM_EV_AFW_WORK_PROFILE_CREATED"
        map[92] = "KM_EV_AFW_WORK_PROFILE_REMOVED"
        map[93] = "KM_EV_ACCESSIBILITY_ENABLED"
        map[94] = "KM_EV_ACCESSIBILITY_DISABLED_WARNING"
        map[102] = "KM_EV_ANALYTICS_OFF"
        map[103] = "KM_EV_ANALYTICS_ON"
        map[104] = "KM_EV_RISKWARE_DELETED"
        map[105] = "KM_EV_ADWARE_DELETED"
        map[106] = "KM_EV_RISKWARE_QUARANTINED"
        map[107] = "KM_EV_ADWARE_QUARANTINED"
        map[108] = "KM_EV_RISKWARE_SKIPPED"
        map[109] = "KM_EV_ADWARE_SKIPPED"
        map[112] = "GNRL_EV_WEB_URL_BLOCKED_BY_KSN"
        map[116] = "KM_EV_WEB_FILTER_AGREEMENT_ACCEPTED"
        map[115] = "KM_EV_WEB_FILTER_AGREEMENT_DECLINED"
        map[113] = "KM_EV_KNOX_ACTIVATION_FAILED_INCORRECT_TIME"
        map[114] = "KM_EV_INCORRECT_DOWNLOAD_LINK"
        map[118] = "KM_EV_DEVICE_ADMIN_GRANTED"
        map[117] = "KM_EV_DEVICE_ADMIN_MISSING"
        map[119] = "KM_EV_AUTO_REVOKE_PERMISSIONS_ENABLED"
        map[120] = "KM_EV_AUTO_REVOKE_PERMISSIONS_DISABLED"
        map[121] = "KM_EV_APP_FROM_REQUIRED_LIST_VERSION_NONCONFORM"
        map[122] = "KM_EV_APP_FROM_RECOMMENDED_LIST_VERSION_NONCONFORM"
        map[123] = "KM_EV_APP_INSTALL_ERROR"
        map[124] = "KM_EV_APP_FROM_RECOMMENDED_LIST_MISSING"
        map[125] = "KM_EV_APP_UNINSTALL_ERROR"
        map[126] = "KM_EV_SUBSTITUTION_FILL_ERROR"
        map[127] = "KM_EV_CA_CERT_VALIDATION_FAILED"
        map[128] = "KM_EV_CA_CERT_INSTALLATION_FAILED"
        map[15] = "KM_EV_CA_CERT_INSTALLATION_SUCCESS"
        map[33] = "KM_EV_AFW_BLOCK_FAILED"
        map[34] = "KM_EV_AFW_BLOCKED"
        map[35] = "KM_EV_AFW_UNBLOCKED"
        map[16385] = "KM_EV_AFW_WORK_PROFILE_REMOVED_BY_PRODUCT"
        map[17] = "KM_EV_MALWARE_APP_CANNOT_DELETE"
        map[16394] = "KM_EV_APP_DATA_WIPE_COMMAND_SUCCESS"
        map[16395] = "KM_EV_APP_DATA_WIPE_COMMAND_FAILED"
        map[16397] = "KM_EV_ALL_APP_DATA_WIPE_COMMAND_SUCCESS"
        map[16398] = "KM_EV_ALL_APP_DATA_WIPE_COMMAND_FAILED"
        map[16392] = "KM_EV_APPCONFIG_NOT_CONFIGURED_APP_MISSING"
        map[16389] = "KM_EV_APPCONFIG_DIFFERING_SCHEMA"
        map[16391] = "KM_EV_APPCONFIG_CONFIGURED_WITH_ERRORS"
        map[16390] = "KM_EV_APPCONFIG_CONFIGURED_SUCCESSFULLY"
        map[16403] = "KM_EV_APPCONFIG_NOT_SUPPORTED"
        map[16402] = "KM_EV_LOCATION_HISTORY"
        map[16404] = "KM_EV_MALWARE_APP_BLOCKED"
        map[16405] = "KM_EV_CONNECTIVITY_RESTRICTION"
        map[16406] = "KM_EV_FILE_DOWNLOAD_SUCCESS"
        map[16407] = "KM_EV_FILE_DOWNLOAD_ERROR"
        map[16409] = "KM_EV_FILE_DELETE_SUCCESS"
        map[16408] = "KM_EV_FILE_DELETE_ERROR"
        map[16411] = "KM_EV_KIOSK_APPS_UPDATED_SUCCESSFULLY"
        map[16412] = "KM_EV_KIOSK_NOT_ALL_APPS_UPDATED"
        map[16413] = "KM_EV_KIOSK_BLOCKED"
        map[16410] = "KM_EV_KIOSK_UNBLOCKED"
        map[16414] = "KM_EV_KIOSK_SET_SUCCESSFUL"
        map[16415] = "KM_EV_KIOSK_SET_FAILED"
        // This flag is the only constructor argument, and execute reads it once per call.
        this.obfuscateHashes = letTestVaultUseObfuscatedHashes
    }

    /**
     * The suppression covers the unchecked casts of eventNames to HashMap<Int, String> in the code
     * 0 and code 4 branches.
     */
    @Suppress("UNCHECKED_CAST")
    override fun execute(session: HeartbeatSession): Any {
        val client = session.client
        val agentState = client.agentState as AgentState
        val serverInfo = session.serverInfo
        // Each hash is built by folding serialized bytes into a running Int with
        // HashUtils.combine, starting from 0.
        val localSettingsHashBytes = agentState.settings.localSettings().serializeForHash()
        val settings = agentState.settings
        val generalSettingsHashBytes = settings.generalSettings().serializeForHash()
        // The fold order is general settings first, then local settings. The general settings
        // bytes also go into infoHash, so a change there alters both settingsHash and infoHash.
        var settingsHash = HashUtils.combine(HashUtils.combine(0, generalSettingsHashBytes), localSettingsHashBytes)
        // policyHash comes ready as an Int from settings and is not folded here.
        var policyHash = settings.policyHash()
        val subscriptions = settings.subscriptions()
        // With no subscriptions, 0 is sent. Otherwise the serialized subscriptions are folded from
        // 0. This hash is not part of the random offset below.
        val subscriptionsHash = if (subscriptions == null) 0 else HashUtils.combine(0, subscriptions.serializeForHash())
        val additionalInfoHashBytes = settings.additionalInfo().serializeForHash()
        // infoHash folds device info, then general settings, then additional info.
        var infoHash = HashUtils.combine(
            HashUtils.combine(HashUtils.combine(0, settings.deviceInfo().serializeForHash()), generalSettingsHashBytes),
            additionalInfoHashBytes
        )
        var stateHash = HashUtils.combine(0, settings.deviceState().serializeForHash())
        var dynamicInfoHash = HashUtils.combine(0, settings.dynamicInfo().serializeForHash())
        val ksnProxySettingsData = settings.ksnProxySettingsData
        // A missing KSN proxy settings object gives 0 instead of a folded hash.
        var ksnHash = if (ksnProxySettingsData == null) {
            0
        } else {
            HashUtils.combine(0, ksnProxySettingsData.serializeForHash())
        }
        if (obfuscateHashes) {
            // One random value is drawn per call and added to all six hashes, and the sums wrap on
            // Int overflow. For example, settingsHash 10 with a draw of -3 is sent as 7.
            // subscriptionsHash and the four fixed zeros are left unchanged.
            val randomHashObfuscator = Random().nextInt()
            settingsHash += randomHashObfuscator
            policyHash += randomHashObfuscator
            infoHash += randomHashObfuscator
            stateHash += randomHashObfuscator
            dynamicInfoHash += randomHashObfuscator
            ksnHash += randomHashObfuscator
        }
        // Every hash goes through the same encoder, giving the text placed inside an
        // xsd:base64Binary element below.
        val hashEncoder = eventListener as HashEncoder
        val settingsHashStr = hashEncoder.encode(settingsHash)
        val policyHashStr = hashEncoder.encode(policyHash)
        val subscriptionsHashStr = hashEncoder.encode(subscriptionsHash)
        val infoHashStr = hashEncoder.encode(infoHash)
        val stateHashStr = hashEncoder.encode(stateHash)
        // A server version below 69634 always gets 0 for the KSN hash, and a version below 69635
        // always gets 0 for the dynamic info hash, whatever the local value and any random offset.
        val ksnHashStr = hashEncoder.encode(if (serverInfo.version < 69634) 0 else ksnHash)
        val dynamicInfoHashStr = hashEncoder.encode(if (serverInfo.version < 69635) 0 else dynamicInfoHash)
        // These four hashes always encode 0, so the server gets a constant for EULA, seamless
        // updates, seamless updates server and push server.
        val eulaHashStr = hashEncoder.encode(0)
        val seamlessUpdatesHashStr = hashEncoder.encode(0)
        val seamlessUpdatesServerHashStr = hashEncoder.encode(0)
        val pushServerHashStr = hashEncoder.encode(0)

        // Progress is reported before the network call, so the listener sees the hashing stage
        // even if the call then fails.
        reportState(AsyncState.UpdateHash)

        val serverAddress = session.serverAddress
        // All hashes travel as one string parameter built from eleven typed elements in a fixed
        // order.
        val parameters = HashMap<String, Any>()
        parameters["oMaySynchronize"] =
            "<hash-stgs xsi:type=\"xsd:base64Binary\">$settingsHashStr</hash-stgs>" +
                    "<hash-pol xsi:type=\"xsd:base64Binary\">$policyHashStr</hash-pol>" +
                    "<hash-sbsc xsi:type=\"xsd:base64Binary\">$subscriptionsHashStr</hash-sbsc>" +
                    "<hash-info xsi:type=\"xsd:base64Binary\">$infoHashStr</hash-info>" +
                    "<hash-state xsi:type=\"xsd:base64Binary\">$stateHashStr</hash-state>" +
                    "<hash-ksn xsi:type=\"xsd:base64Binary\">$ksnHashStr</hash-ksn>" +
                    "<hash-info-dyn xsi:type=\"xsd:base64Binary\">$dynamicInfoHashStr</hash-info-dyn>" +
                    "<hash-eula xsi:type=\"xsd:base64Binary\">$eulaHashStr</hash-eula>" +
                    "<hash-seamless-updates xsi:type=\"xsd:base64Binary\">$seamlessUpdatesHashStr</hash-seamless-updates>" +
                    "<hash-seamless-updates-srv xsi:type=\"xsd:base64Binary\">$seamlessUpdatesServerHashStr</hash-seamless-updates-srv>" +
                    "<hash-pushserver xsi:type=\"xsd:base64Binary\">$pushServerHashStr</hash-pushserver>"
        // The response object names both the request element and the response element. A null
        // result or a failed status stops execute with CommandProcessException before any command
        // runs.
        val response = client.call(
            serverAddress,
            parameters,
            HeartbeatResponse("aklwngt:Heartbeat", "aklwngt:HeartbeatResponse")
        ) as HeartbeatResponse?
        if (response == null) {
            throw CommandProcessException("Heartbeat response is null")
        }
        if (response.isFailed()) {
            throw CommandProcessException("Heartbeat request failed: " + (response.status as ResultStatus))
        }
        // The first command the loop runs comes from the heartbeat response itself: its code picks
        // the branch and its data is the payload.
        val heartbeatContent = response.command
        var innerCommandCode = heartbeatContent.code
        var innerCommandData: Any? = heartbeatContent.data
        // The command processors report their results in the session the heartbeat runs in.
        val sessionRequest = session.request ?: throw CommandProcessException("Heartbeat session has no server session")

        // The loop re-reads isRunning on each pass, so anything that sets it false ends the loop
        // after the current command. For example, response code 1 runs the settings command. With
        // no follow-up the code becomes 0, the next pass runs the code 0 command, and if that has
        // no follow-up the loop breaks.
        while ((client.agentState as AgentState).isRunning) {
            // This is the same state object execute started with, fetched again for the branches
            // that change it.
            val currentState = session.client.agentState as AgentState
            val command: Command
            when (innerCommandCode) {
                0 -> {
                    // Only the first code 0 command on this object sends the event name map. Later
                    // ones, and any after trackFailure has set the flag, send the plain command
                    // instead.
                    if (!initialized) {
                        val eventsCommand = ParameterizedCommand(sessionRequest, 5)
                        command = eventsCommand
                        eventsCommand.payload = eventNames as HashMap<Int, String>
                        initialized = true
                    } else {
                        command = SimpleCommand(sessionRequest, 1)
                    }
                }
                1 -> {
                    reportState(AsyncState.UpdateSettings)
                    // The settings command takes its feature flag checker and hash provider from
                    // the app component. The settings are marked clean as soon as the command is
                    // built, before process() runs, so a failing command still leaves the flag
                    // false.
                    val settingsCommand = SettingsUpdateCommand(sessionRequest, 8)
                    command = settingsCommand
                    val appComponent = Injector.daggerComponentsProvider.appComponent()
                    settingsCommand.featureFlags = appComponent.featureFlagChecker()
                    settingsCommand.hashProvider = appComponent.base64Processor()
                    currentState.setSettingsDirty(false)
                }
                // Codes 2 and 3 share one command type. The code itself goes into requestType, and
                // only the reported state differs: policy for 3, settings for 2.
                2, 3 -> {
                    if (innerCommandCode == 3) {
                        reportState(AsyncState.ApplyingPolicy)
                    } else {
                        reportState(AsyncState.ApplyingSettings)
                    }
                    val applyCommand = ApplySettingsCommand(this, sessionRequest)
                    command = applyCommand
                    applyCommand.requestType = innerCommandCode
                    applyCommand.settingsSource = innerCommandData as PayloadCommand?
                }
                4 -> {
                    reportState(AsyncState.ApplyingSubscriptions)
                    // The subscription command takes the server's data as its filter and the same
                    // event name map as its selected items.
                    val subscriptionsCommand = SubscriptionsCommand(sessionRequest, call as Base64Processor)
                    command = subscriptionsCommand
                    subscriptionsCommand.filter = innerCommandData as SubscriptionsData?
                    subscriptionsCommand.selectedItems = eventNames as HashMap<Int, String>
                }
                5 -> {
                    reportState(AsyncState.UpdateAppInfo)
                    command = AppInfoCommand(sessionRequest, call as Base64Processor)
                }
                6 -> {
                    reportState(AsyncState.UpdateAppState)
                    command = ParameterizedCommand(sessionRequest, call as Base64Processor)
                }
                // Codes 7, 10 and 16 to 22 only choose the number passed to SimpleCommand and
                // carry no payload.
                7 -> command = SimpleCommand(sessionRequest, 9)
                8 -> {
                    innerCommandData as Command8Data?
                    command = SimpleCommand(sessionRequest, 5)
                }
                9 -> {
                    command = SimpleCommand(sessionRequest, 0)
                    innerCommandData as Command9Data?
                }
                10 -> command = SimpleCommand(sessionRequest, 11)
                11 -> {
                    val dataCommand = ParameterizedCommand(sessionRequest, 3)
                    command = dataCommand
                    dataCommand.payload = innerCommandData as Command11Data?
                }
                12 -> {
                    val dataCommand = ParameterizedCommand(sessionRequest, 1)
                    command = dataCommand
                    dataCommand.payload = innerCommandData as Command12Data?
                }
                13 -> {
                    val dataCommand = ParameterizedCommand(sessionRequest, 4)
                    command = dataCommand
                    dataCommand.payload = innerCommandData as Command13Data?
                }
                // Unlike the other payload casts, this one is to a non-null type, so a code 14
                // with no data throws instead of running the command.
                14 -> command = DataCommand(
                    sessionRequest,
                    innerCommandData as Command14Data,
                    call as Base64Processor
                )
                15 -> command = ParameterizedCommand(sessionRequest, eventListener as HashEncoder)
                16 -> command = SimpleCommand(sessionRequest, 3)
                17 -> command = SimpleCommand(sessionRequest, 4)
                18 -> command = SimpleCommand(sessionRequest, 2)
                19 -> command = SimpleCommand(sessionRequest, 6)
                20 -> command = SimpleCommand(sessionRequest, 7)
                21 -> command = SimpleCommand(sessionRequest, 10)
                22 -> command = SimpleCommand(sessionRequest, 8)
                else -> {
                    // isRunning is cleared before throwing, so the agent state reads as stopped
                    // once the exception leaves execute.
                    currentState.isRunning = false
                    throw CommandProcessException("Unknown command with code $innerCommandCode")
                }
            }
            // process() runs the command and afterProcess receives its output. The result must be
            // a LicenseIntervalWorker whose provider carries the status.
            val commandResult = command.afterProcess(command.process())
            // A null status counts as success. Any non-zero code ends execute with an IOException
            // carrying the status message.
            val result = (commandResult as LicenseIntervalWorker).provider as ResultStatus?
            if (result != null && result.code != 0) {
                throw IOException("Failed to perform processing of command with failure \"${result.message}\"")
            }
            // A follow-up from the result replaces both code and data and skips the reset below,
            // so chained commands run without going back through code 0.
            val messageData = commandResult.nextCommand
            if (messageData != null) {
                innerCommandCode = messageData.code
                innerCommandData = messageData.data
                continue
            }
            // The loop ends only when there is no follow-up and a code 0 command has just
            // finished. Any other finished command falls through to one more pass with code 0 and
            // no data.
            if (innerCommandCode == 0) {
                break
            }
            innerCommandData = null
            innerCommandCode = 0
        }

        // Tasks are fetched only when the server version is at least 65808 and the session asked
        // for them. The executor reports Shutdown to its own listener, and the tasks are posted on
        // its event bus. An IOException here is dropped, so the later steps still run.
        if (session.serverInfo.version >= 65808 && session.tasksRequested) {
            try {
                val query = TaskQuery(1, "", "")
                val tasksExecutor = TasksExecutor(query)
                val tasks = tasksExecutor.execute(session)
                tasksExecutor.reportState(AsyncState.Shutdown)
                val eventBus = tasksExecutor.eventBus
                eventBus.post(TasksReceivedEvent(tasks))
            } catch (ignored: IOException) {
            }
        }

        try {
            // This runs only for server version 69633 and up with a non-empty certificate hash in
            // the session. It also runs only when that hash differs from the stored reserve
            // certificate weak hash, so an unchanged hash costs no request.
            if (session.serverInfo.version >= 69633 && Strings.isNotEmpty(session.certificateHash)) {
                val certificateClient = session.client
                val hash = session.certificateHash
                val certificateSettings =
                    (certificateClient.agentState as AgentState).settings.certificateSettings() as CertificateSettings
                if (!Strings.isEmpty(hash) &&
                    hash != certificateSettings.securityCenter.getSecurityCenterReserveSslCertificateWeakHash()
                ) {
                    // The event bus comes from the same provider that the heartbeat constructor
                    // stores in codec.
                    val eventBus = Injector.daggerComponentsProvider.appComponent().commandProcessorProvider.get()
                    val certificateHash = session.certificateHash
                    val certificateServerAddress = session.serverAddress
                    val requestClient = session.client
                    val certificateResponse = requestClient.call(
                        certificateServerAddress,
                        HashMap<String, Any>(),
                        ReserveCertificateResponse(
                            "aklwngt:GetReserveCertificate",
                            "aklwngt:GetReserveCertificateResponse"
                        )
                    ) as ReserveCertificateResponse?
                    if (certificateResponse == null) {
                        // A null reply and a non-zero status both become an IOException, which the
                        // catch below drops without posting anything.
                        throw IOException("Server response is null")
                    }
                    val certificateStatus = certificateResponse.provider as ResultStatus?
                    if (certificateStatus != null && certificateStatus.code != 0) {
                        throw IOException(certificateStatus.message)
                    }
                    // The certificate from the reply is paired with the session's hash, so
                    // receivers get the hash that triggered the request.
                    val certificate = certificateResponse.reserveCertPub
                    val reserveCertificate = ReserveCertificateData(certificate, certificateHash)
                    eventBus.post(ReserveCertificateReceivedEvent(reserveCertificate))
                }
            }
        } catch (ignored: IOException) {
        }

        // The EULA step runs for server version 69636 and up. Unlike the task and certificate
        // steps it has no catch, so a failing call here ends execute with that exception.
        run eula@{
            if (session.serverInfo.version >= 69636) {
                val eulaInteractor = ComponentHolder.component.eulaInteractorProvider.get() as EulaInteractor
                val eulaClient = session.client
                val eulaId = (eulaClient.agentState as AgentState).productInfo.eulaId()
                // All requests are skipped only when the product's EULA id equals the cached one
                // and the EULA is already accepted locally. An unaccepted EULA is checked again on
                // every heartbeat.
                if (eulaId == EulaCache.lastEulaId && eulaInteractor.isEulaAccepted) {
                    return@eula
                }
                // The cache is updated before any network call, so a later failure still leaves
                // the new id cached.
                EulaCache.lastEulaId = eulaId
                val eulaInfo = (eulaInteractor.repository as EulaRepository).eulaInfo
                val eulaServerAddress = session.serverAddress
                // Each of the three requests builds a fresh parameter map from the same eulaInfo.
                // Only the acceptance query adds the product name and version fields.
                val acceptanceParameters = eulaClient.createParameters(eulaInfo)
                acceptanceParameters["szwProdName"] = "KLMOBILE"
                acceptanceParameters["szwProdVersion"] = "9.1.0.0"
                acceptanceParameters["szwProdDispName"] = "Example Endpoint Security for Android"
                acceptanceParameters["szwProdDispVersion"] = "9.1.0.0"
                val acceptance = eulaClient.call(
                    eulaServerAddress,
                    acceptanceParameters,
                    EulaAcceptanceResponse("aklwngt:GetEulaAcceptance", "aklwngt:GetEulaAcceptanceResponse")
                ) as EulaAcceptanceResponse?
                if (acceptance != null) {
                    // If the server reports acceptance, it is copied to the local interactor.
                    // Otherwise the server is asked for its preferred locale.
                    if (acceptance.accepted) {
                        eulaInteractor.acceptEula()
                    } else {
                        val localeParameters = eulaClient.createParameters(eulaInfo)
                        val localeRequest = EulaPreferredLocaleResponse(
                            "aklwngt:GetEulaPreferredLoc",
                            "aklwngt:GetEulaPreferredLocResponse"
                        )
                        localeRequest.locale = ""
                        val localeResponse = eulaClient.call(
                            eulaServerAddress,
                            localeParameters,
                            localeRequest
                        ) as EulaPreferredLocaleResponse?
                        val locale = localeResponse?.locale
                        // A null or empty locale skips the upload. Otherwise the license text is
                        // loaded through a context whose configuration uses that locale, so the
                        // uploaded text matches the server's language.
                        if (locale != null && locale.length != 0) {
                            val repository = eulaInteractor.repository as EulaRepository
                            val acceptanceDate = repository.acceptanceDate
                            val baseContext = repository.context
                            val configuration = Configuration(baseContext.resources.configuration)
                            configuration.setLocale(Locale(locale))
                            val localizedContext = baseContext.createConfigurationContext(configuration)
                            val licenseText = LicenseAgreements.loadLicenseAgreement(R.raw.license, localizedContext)
                            val dataParameters = eulaClient.createParameters(eulaInfo)
                            // The upload carries the locally stored acceptance date and the
                            // localized license text. Its response is not checked.
                            dataParameters["dtEulaTimestamp"] = Command.formatDate(acceptanceDate)
                            dataParameters["szwEulaText"] = licenseText
                            eulaClient.call(
                                eulaServerAddress,
                                dataParameters,
                                PutEulaDataResponse("aklwngt:PutEulaData", "aklwngt:PutEulaDataResponce")
                            ) as PutEulaDataResponse?
                        }
                    }
                }
            }
        }

        try {
            // This runs for server version 69640 and up. The hashes from CertificateHashesExecutor
            // are compared as a set with the stored web server hashes, so order and repeats in the
            // reply don't count as a change. Only a differing set runs
            // WebServerCertificatesCommand, and IOExceptions here are dropped.
            if (session.serverInfo.version >= 69640) {
                val cmd = CertificateHashesExecutor(3)
                val certs = cmd.execute(session)
                cmd.reportState(AsyncState.Shutdown)
                val remoteSet: Set<String> =
                    ((session.client.agentState as AgentState).settings.certificateSettings() as CertificateSettings)
                        .webServer.webServerCertificateHashes
                val remoteSetFromResponse: Set<String> = HashSet(listOf(*certs))
                if (remoteSetFromResponse != remoteSet) {
                    val cmdUpdCert = WebServerCertificatesCommand()
                    cmdUpdCert.eventBus = Injector.daggerComponentsProvider.appComponent().commandProcessorProvider.get()
                    cmdUpdCert.handle(cmdUpdCert.execute(session))
                }
            }
        } catch (ignored: IOException) {
        }
        (client.agentState as AgentState).isRunning = false
        // isRunning is also cleared on the normal path, and the result wraps the agent state as it
        // stands after every step.
        val finalState = client.agentState as AgentState
        return HeartbeatResult(finalState)
    }

    /**
     * A non-null exception is first recorded through trackFailure. Then the call's j method is
     * given this exchange, requestDone, responseDone and the exception, in that order, and its
     * return value is passed back.
     */
    fun exchangeDone(responseDone: Boolean, requestDone: Boolean, e: IOException?): IOException? {
        if (e != null) {
            trackFailure(e)
        }
        val connection = call as okhttp3.internal.connection.h_2
        return connection.j(this, requestDone, responseDone, e)
    }

    /**
     * This needs the heartbeat constructor, where exchangeFinder is an AsyncStateListener.
     */
    override fun reportState(state: AsyncState) {
        (exchangeFinder as AsyncStateListener).onStateChanged(state)
    }

    @Throws(IOException::class)
    fun openResponseBody(response: okhttp3.Response): okhttp3.ResponseBody {
        // This needs the HTTP constructor's codec. The value from h is used both for the wrapping
        // source and as the body's content length. The Content-Type header may be null and is
        // passed on as is.
        val exchangeCodec = codec as pd.d_2
        try {
            val contentType = response.header("Content-Type")
            val reportedContentLength = exchangeCodec.h(response)
            val source = exchangeCodec.b(response)
            val responseBodySource =
                okhttp3.internal.connection.c_2(this, source, reportedContentLength)
            return okhttp3.internal.http.RealResponseBody(contentType, reportedContentLength, responseBodySource.buffer())
        } catch (e: IOException) {
            // Failures are recorded before being rethrown, so the connection bookkeeping sees
            // every read error.
            trackFailure(e)
            throw e
        }
    }

    @Throws(IOException::class)
    fun readResponseHeaders(expectContinue: Boolean): u_2? {
        try {
            // A null builder is returned as is. A non-null one gets this exchange stored in its m
            // field before it is returned.
            val responseBuilder = (codec as pd.d_2).d(expectContinue)
            if (responseBuilder != null) {
                responseBuilder.m = this
            }
            return responseBuilder
        } catch (e: IOException) {
            trackFailure(e)
            throw e
        }
    }

    fun trackFailure(e: IOException) {
        // initialized is shared with the heartbeat loop: after any recorded failure, a code 0
        // command no longer sends the event name map.
        initialized = true
        (exchangeFinder as okhttp3.internal.connection.d_2).c(e)
        // The connection is fetched from the codec, and its fields are changed only while holding
        // its lock.
        val connection = (codec as pd.d_2).e()
        val realCall = call as okhttp3.internal.connection.h_2
        synchronized(connection) {
            // For a REFUSED_STREAM reset, n is incremented first, and j and l change only once n
            // exceeds 1. The first refusal makes n 1 and changes nothing; the second makes n 2,
            // sets j and increments l. Any other reset changes them unless it is CANCEL while the
            // call's p is true.
            if (e is StreamResetException) {
                if (e.errorCode == ErrorCode.REFUSED_STREAM) {
                    if (++connection.n > 1) {
                        connection.j = true
                        connection.l++
                    }
                } else if (e.errorCode != ErrorCode.CANCEL || !realCall.p) {
                    connection.j = true
                    connection.l++
                }
            } else if (connection.g_2 == null || e is ConnectionShutdownException) {
                connection.j = true
                if (connection.m == 0) {
                    okhttp3.internal.connection.j_2.d(realCall.a, connection.b, e)
                    connection.l++
                }
            }
        }
    }

    /**
     * This needs the heartbeat constructor's codec, posted to as an AdminKitEventBus. The failure
     * is wrapped in the same event type used for success.
     */
    override fun onFailure(e: IOException) {
        (codec as AdminKitEventBus).post(HeartbeatCompletedEvent(e))
    }

    override fun onSuccess(result: Any) {
        // The result must be the HeartbeatResult that execute returns; anything else fails the
        // cast before posting.
        val heartbeatResult = result as HeartbeatResult
        (codec as AdminKitEventBus).post(HeartbeatCompletedEvent(heartbeatResult))
    }
}
