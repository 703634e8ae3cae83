/*
 * Turns connection parameters from two sources, an install referrer string or an enrollment JSON
 * document, into stored settings and endpoint state. parseReferrerString runs under a mutex shared
 * by all instances. It stores any activation code found in the referrer, then hands the same
 * string to initFromReferrer, which parses it with ConnectionStringParser. process reads the JSON
 * itself. Both paths end in applyConnectionParams, which accepts listed EULAs, writes server
 * details into the endpoint state controller, may store the one-time password as a pseudo
 * password, and updates the workspace.
 */
package com.evvania.endpoint

import android.app.Application as AppInitChecker
import bytes.ByteBlock
import com.fenvevel.featureflags.FeatureFlags
import com.evvania.kmsshared.settings.Settings
import app.log.AppLog
import common.ConnectionParamsData
import eula.EulaManager
import app.featureflags.FeatureFlagChecker
import app.hds2.WorkspaceUpdater
import javax.inject.Provider
import kme.KmeDataRepository
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.license.LicenseCommentParser
import result.UnitResult
import org.json.JSONException
import org.json.JSONObject

internal class ConnectionParamsProcessorImpl(
    val settings: Settings,
    private val endpointService: SyncListener,
    private val eulaInteractor: EulaManager,
    private val hdsConfiguration: Provider<WorkspaceUpdater>,
    private val featureFlagsConfig: FeatureFlagChecker,
    private val connectionStringParser: ConnectionStringParser,
    private val activationCodeExtractor: LicenseCommentParser,
    private val appInitChecker: Provider<AppInitChecker>
) : ConnectionParamsProcessor {
    /**
     * Every branch returns Success. The companion mutex serializes calls across all instances, so
     * two referrer deliveries cannot both pass the initialized check before the flag is written.
     */
    override suspend fun parseReferrerString(installReferrerStr: String?): UnitResult = mutex.withLock {
        // A completed wizard or an earlier referrer run ends the call early, so a referrer is
        // acted on at most once after the flag has been set to true.
        val isReferrerAlreadyInitialized =
            settings.wizardSettings.isCompleted || settings.generalSettings.isInstallReferrerInitialized
        if (isReferrerAlreadyInitialized) {
            val tag = AppLog.tag("f")
            for (logger in AppLog.getInstance().loggers) {
                logger.warn(tag, "Install referrer already initialized", null)
            }
            return@withLock UnitResult.Success
        }

        // An absent or empty string leaves the initialized flag unset, so a later call with real
        // content is still processed.
        if (installReferrerStr.isNullOrEmpty()) {
            val tag = AppLog.tag("f")
            for (logger in AppLog.getInstance().loggers) {
                logger.warn(tag, "Install referrer str is empty", null)
            }
            return@withLock UnitResult.Success
        }

        com.evvania.KisMainIntents.appComponent.nativeLibLoaderProvider.get().ensureLoaded()
        val result = activationCodeExtractor.parseComment(installReferrerStr)
        // Only a non-empty code parsed from the referrer is kept, as the predefined activation
        // code.
        val isPredefinedActivationCodeInjected = if (!result.isNullOrEmpty()) {
            settings.licenseSettings.edit()
                .setPredefinedActivationCode(result)
                .commit()
            true
        } else {
            false
        }

        // The connection string is parsed even when an activation code was found. The flag becomes
        // true if either step succeeded. A found code with an unparsable connection string still
        // marks the referrer as initialized, while failing both steps leaves the flag false so a
        // later call can retry.
        val isConnectionParamsInjected = initFromReferrer(installReferrerStr)
        settings.generalSettings.edit()
            .setInstallReferrerInitialized(isPredefinedActivationCodeInjected || isConnectionParamsInjected)
            .commitWithoutEvent()
        UnitResult.Success
    }

    private fun applyConnectionParams(data: ConnectionParamsData, endpointServiceState: EndpointServiceStateType) {
        // Missing EULA data becomes an empty block before acceptIfListed.
        val eula = ByteBlock(data.eulas ?: ByteArray(0))

        eulaInteractor.acceptIfListed(eula)
        // The current state is read, changed in place and written back through setState.
        val syncGate = (endpointService as SyncManager).endpointStateController
        syncGate.getState().apply {
            host = data.address
            group = data.group
            // An absent or empty port falls back to 13292, and "8443" becomes 8443. A non-numeric
            // port throws NumberFormatException, which initFromReferrer catches because it is an
            // IllegalArgumentException.
            port = data.port?.ifEmpty { null }?.toInt() ?: 13292
            address = data.email.orEmpty()
            state = endpointServiceState
        }.also {
            syncGate.setState(it)
        }

        // The one-time password is stored only when no certificate alias exists yet. Storing it
        // clears the login and flags the password as pseudo and as received from the referrer.
        if (settings.certificateSettings.alias.isEmpty()) {
            val certificate = data.otp
            if (!certificate.isNullOrEmpty()) {
                settings.certificateSettings
                    .edit()
                    .setLogin("")
                    .setPassword(certificate)
                    .setPseudoPasswordEnabled(true)
                    .setCertificateReceivedFromReferrer(true)
                    .commit()
            }
        }

        val hdsConfigurator = hdsConfiguration.get()
        // The logged workspace is read back from the configurator's settings after the update; it
        // is not taken from data.
        hdsConfigurator.updateWorkspace(data.workspaceId)
        val message = "KES HDS params: workspace - ${hdsConfigurator.settings.hostedDiscoveryServiceSettings.workspace}"
        val tag = AppLog.tag("f")
        for (logger in AppLog.getInstance().loggers) {
            logger.log(4, tag, message, null)
        }
    }

    /** The Knox Mobile Enrollment parameters kept at provisioning until the enrollment ends. */
    @JvmField
    val storage = KmeDataRepository(appInitChecker.get())

    /**
     * Applies the parameters that Knox Mobile Enrollment handed over, as [storage] keeps them: the
     * server, port, group and EULA list of mdmProfileCustomData, and the user name and one-time
     * password of deviceCustomData. [extras], the value kept along with them, is not needed here.
     * Parameters that are not a JSON object are logged and left.
     */
    fun process(params: String, extras: String?) {
        val data = try {
            val json = JSONObject(params)
            // A missing section becomes an empty object, so every optString call on it yields an
            // empty string instead of throwing.
            val profile = json.optJSONObject("mdmProfileCustomData") ?: JSONObject()
            val device = json.optJSONObject("deviceCustomData") ?: JSONObject()
            ConnectionParamsData().apply {
                address = profile.optString("serverAddress")
                // An empty port is turned into null here so that applyConnectionParams applies its
                // default.
                port = profile.optString("serverPort").ifEmpty { null }
                group = profile.optString("groupName")
                vsrv = profile.optString("vsrv")
                email = device.optString("userName")
                otp = device.optString("password")
                eulas = storage.load()?.value?.bytes
            }
        } catch (e: JSONException) {
            val tag = AppLog.tag("f")
            for (logger in AppLog.getInstance().loggers) {
                logger.error(tag, "Failed to read the enrollment parameters", e)
            }
            return
        }
        // The state records whether a user name came with the parameters: an empty userName
        // selects InitializedFromIniWithoutEmail.
        applyConnectionParams(
            data,
            if (data.email.isNullOrEmpty()) {
                EndpointServiceStateType.InitializedFromIniWithoutEmail
            } else {
                EndpointServiceStateType.InitializedFromIni
            }
        )
    }

    /**
     * Returns true only when parsing and applying both finish, and null input returns false
     * without logging. The feature flag is passed to the parser as its second argument.
     */
    override fun initFromReferrer(defaultConnectionParams: String?): Boolean =
        if (defaultConnectionParams == null) false else try {
            val data = connectionStringParser.parse(
                defaultConnectionParams,
                featureFlagsConfig.isEnabled(FeatureFlags.FEATURE_5452630_GET_SC_PARAMS_FROM_HDS)
            )
            applyConnectionParams(
                data,
                if (data.email.isNullOrEmpty()) {
                    EndpointServiceStateType.InitializedFromIniWithoutEmail
                } else {
                    EndpointServiceStateType.InitializedFromIni
                }
            )
            true
        } catch (e: IllegalArgumentException) {
            val tag = AppLog.tag("f")
            for (logger in AppLog.getInstance().loggers) {
                logger.error(tag, "Failed to extract connection params", e)
            }
            false
        }

    companion object {
        val mutex = Mutex()
    }
}
