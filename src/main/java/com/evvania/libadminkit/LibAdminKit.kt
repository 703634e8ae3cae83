package com.evvania.libadminkit

import accessibility2.ComponentHolder
import agent.AgentState
import app.actions.CallbackHolder
import app.cert.CertificateOperations
import app.cert.InitGuard
import app.certs.AdminKitExecutor
import app.certs.ServerStrategy
import app.commands.AdminSession
import app.commands.Registry
import app.commands.SessionBeginRequest
import app.flow.FlowStep
import app.tls.ConnectionHolder
import app.trust.CertificateHashChecker
import app.trust.CertificateVerifier
import app.util2.SharedState
import app.work.LicenseIntervalWorker
import codec.Base64Processor
import com.evvania.KisMainIntents
import com.evvania.endpoint.CustomCommandManager
import com.evvania.endpoint.certificate.CertificateCallback
import com.evvania.endpoint.certificate.CertificateRepository
import com.evvania.kmsshared.Utils
import com.evvania.libadminkit.connection.OkHttpClientBuilder
import com.evvania.libadminkit.flow.AsyncState
import eularepositoryimpl.EulaRepositoryImpl
import protocol.HeartbeatSession
import unnamed.AppContext
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InterruptedIOException
import java.security.GeneralSecurityException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.Base64
import java.util.concurrent.TimeUnit

/**
 * The client side of the administration server: one shared instance, reached as [instance] (or
 * INSTANCE from Java), that the app configures once with its verifiers, codec and certificate
 * sources, and that opens connections to the Security Center and runs one exchange on each of them
 * inside a session.
 */
object LibAdminKit {

    @JvmField
    val instance: LibAdminKit = this

    /** The stored custom command statuses; a status is removed once the server has taken it. */
    @JvmField
    val commandStatusStore: AdminKit.CommandStatuses = AdminKit.instance.commandStatuses

    @JvmField
    @Volatile
    var commandManager: CustomCommandManager? = null

    @JvmField
    @Volatile
    var componentHolder: ComponentHolder? = null

    @JvmField
    @Volatile
    var callbackHolder: CallbackHolder? = null

    @JvmField
    @Volatile
    var endpointDefaults: CustomCommandManager? = null

    /** Gives the device's own (common) certificate that the connection presents to the server. */
    @JvmField
    @Volatile
    var certificateCallback: CertificateCallback? = null

    /** Judges the chain the server presents. */
    @JvmField
    @Volatile
    var certificateVerifier: CertificateHashChecker? = null

    @JvmField
    @Volatile
    var trustVerifier: CertificateVerifier? = null

    @JvmField
    @Volatile
    var base64Processor: Base64Processor? = null

    @JvmField
    @Volatile
    var certificateOperations: CertificateOperations? = null

    @JvmField
    @Volatile
    var initGuard: InitGuard? = null

    /**
     * A new connection to the Security Center that the administration settings name. With
     * [hasTimeouts] false the requests on it wait without limit, as long downloads need.
     */
    @Throws(IOException::class)
    fun createConnection(hasTimeouts: Boolean): ConnectionHolder {
        val administrationSettings = KisMainIntents.appComponent.settings.get().administrationSettings
        val host = ServerNameParser.parse(administrationSettings.securityCenterAddress).host as String
        val serverSettings = object : ConnectionHolder.ServerSettings {
            override fun getServerUrl(): String = "https://" + host + ':' + administrationSettings.securityCenterPort

            override fun getDeviceId(): String = Utils.getUniqueId(AppContext.getApplication())

            override fun getPassword(): String = DEVICE_PASSWORD_KEY

            override fun getVirtualServerName(): String? = administrationSettings.virtualServer
        }
        val certificateProvider = checkNotNull(certificateCallback) { NOT_CONFIGURED }
        val knownCertificates = ArrayList<X509Certificate>()
        (initGuard?.certificateStore?.rootCertificate as? X509Certificate)?.let { knownCertificates.add(it) }
        parseCertificate(administrationSettings.securityCenterMainSslCertificateBase64)?.let { knownCertificates.add(it) }
        parseCertificate(administrationSettings.securityCenterReserveSslCertificateBase64)?.let { knownCertificates.add(it) }
        val httpClient = try {
            OkHttpClientBuilder.createClient(
                host,
                knownCertificates,
                certificateProvider,
                checkNotNull(certificateVerifier) { NOT_CONFIGURED },
                checkNotNull(certificateOperations) { NOT_CONFIGURED },
                ArrayList(),
                hasTimeouts
            )
        } catch (e: GeneralSecurityException) {
            throw IOException(e)
        }
        val certificateSource = ConnectionHolder.CertificateSource {
            (certificateProvider as CertificateRepository).getCommonCertificate()?.certificates?.toList() ?: emptyList()
        }
        return ConnectionHolder(serverSettings, certificateSource, KisMainIntents.appComponent.settingsStorage(), httpClient)
    }

    /** The same as [createConnection]. */
    @Throws(IOException::class)
    fun getConnectionHolder(hasTimeouts: Boolean): ConnectionHolder = createConnection(hasTimeouts)

    /** Fetches the certificates that [strategy] asks for; the answer is a CertificateEntry array. */
    @Throws(IOException::class)
    fun execute(connection: ConnectionHolder, strategy: ServerStrategy, timeout: Long, timeUnit: TimeUnit): Any? =
        runInSession(connection, timeout, timeUnit, strategy::setState, strategy::onError, strategy::onResult) { _, session ->
            strategy.getCertificates(session)
        }

    /**
     * Runs [executor] in a heartbeat session. The agent state it works on reports the sync
     * parameters set on [connection], and stays on the connection afterwards.
     */
    @Throws(IOException::class)
    fun <T> execute(connection: ConnectionHolder, executor: AdminKitExecutor<T>, timeout: Long, timeUnit: TimeUnit): T =
        runInSession(connection, timeout, timeUnit, executor::reportState, executor::onFailure, { executor.onSuccess(it) }) { client, session ->
            val agentState = AgentState(ConnectionAgentSettings(connection)) {
                EulaRepositoryImpl.CURRENT_EULA_VERSION.toString()
            }
            connection.agentState = agentState
            val heartbeatClient = object : HeartbeatSession.Client {
                override fun getAgentState(): Any = agentState

                override fun call(
                    sessionAddress: String?,
                    params: Map<String, Any>?,
                    response: LicenseIntervalWorker
                ): LicenseIntervalWorker? = client.sendRequest(sessionAddress, params, response)
            }
            executor.execute(HeartbeatSession(heartbeatClient, session, false, ""))
        }

    /** Runs one request [step] of a sync flow in a session. */
    @Throws(IOException::class)
    fun execute(connection: ConnectionHolder, step: FlowStep, timeout: Long, timeUnit: TimeUnit): Any? =
        runInSession(connection, timeout, timeUnit, step::onStateChanged, step::onError, step::onResult) { client, session ->
            step.execute(AdminSession(session.sessionId, AdminSession.SoapClient { sessionId, params, response ->
                client.sendRequest(sessionId, params, response as LicenseIntervalWorker)
            }))
        }

    /**
     * Opens a session on [connection] (waiting at most [timeout] for the server's lock), runs
     * [body] in it and ends it. The states, the result or the failure are reported on the way; the
     * connection is closed in every case.
     */
    private inline fun <R> runInSession(
        connection: ConnectionHolder,
        timeout: Long,
        timeUnit: TimeUnit,
        report: (AsyncState) -> Unit,
        fail: (IOException) -> Unit,
        succeed: (R) -> Unit,
        body: (SharedState, SessionBeginRequest) -> R
    ): R {
        try {
            report(AsyncState.Connecting)
            val client = SharedState(connection, base64Processor, false)
            val session = try {
                client.connectWithTimeout(timeout, timeUnit)
            } catch (e: InterruptedException) {
                throw InterruptedIOException(e.message).initCause(e) as IOException
            }
            val result = try {
                val answer = body(client, session)
                report(AsyncState.Shutdown)
                session.close()
                answer
            } finally {
                // The server's lock was taken by connectWithTimeout and is held until here.
                val registry = Registry.getInstance()
                registry.release(registry.lockFor(connection.settings.serverUrl))
            }
            succeed(result)
            return result
        } catch (e: IOException) {
            fail(e)
            throw e
        } finally {
            connection.close()
        }
    }

    /** An X.509 certificate from its Base64 form; null for an empty or unreadable value. */
    private fun parseCertificate(base64: String?): X509Certificate? {
        if (base64.isNullOrEmpty()) {
            return null
        }
        return try {
            CertificateFactory.getInstance("X.509")
                .generateCertificate(ByteArrayInputStream(Base64.getMimeDecoder().decode(base64))) as X509Certificate
        } catch (e: IllegalArgumentException) {
            null
        } catch (e: GeneralSecurityException) {
            null
        }
    }

    /**
     * The settings blocks of the agent, read live from the sync parameters of a connection: the
     * application settings are its local settings, the session parameters its general settings,
     * the hardware ids its device info, the optional parameters its additional info, the status
     * parameters its device state, the update parameters its dynamic info and the service
     * parameters its subscriptions. The policy hash is that of the settings the server sent last.
     * A block that is not set is sent as an empty one.
     */
    private class ConnectionAgentSettings(private val connection: ConnectionHolder) : AgentState.AgentSettings {
        override fun localSettings(): HashSerializable = block(connection.appSettings)

        override fun generalSettings(): HashSerializable = block(connection.sessionParams)

        override fun policyHash(): Int {
            val policy = connection.settingsStorage?.settings ?: return 0
            return HashUtils.combine(0, policy.serializeForHash())
        }

        override fun subscriptions(): HashSerializable? = connection.collectionParam

        override fun additionalInfo(): HashSerializable = block(connection.optionalParams)

        override fun deviceInfo(): HashSerializable = block(connection.hardwareIds)

        override fun deviceState(): HashSerializable = block(connection.statusParams)

        override fun dynamicInfo(): HashSerializable = block(connection.updateParams)

        override fun getKsnProxySettingsData(): HashSerializable? = connection.ksnProxySettingsData

        override fun certificateSettings(): Any? = connection.certificateInfo

        private fun block(value: Any?): HashSerializable = value as? HashSerializable ?: EMPTY_BLOCK
    }

    private val EMPTY_BLOCK = HashSerializable { ByteArray(0) }

    /** The key the device's password is sent under; the device is known to the server by its id. */
    private const val DEVICE_PASSWORD_KEY = "passwd"

    private const val NOT_CONFIGURED = "LibAdminKit is not configured"
}
