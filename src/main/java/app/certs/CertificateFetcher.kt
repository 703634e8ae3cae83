/*
 * Fetches certificates from the admin server over an open session and hands the result on as
 * events. The constructor takes a state notifier and an event bus from the app component.
 * getCertificates publishes InstallingCert, sends one GetCertificates request and keeps the first
 * batch. While the connection stays kept alive, it processes further server commands and appends
 * each certificate batch. onResult and onError turn the outcome into bus events.
 */
package app.certs

import app.adminkit.CertificatesReceivedEvent
import app.antivirus.AppInfo
import app.commands.CertificatesCommand
import app.commands.NextCommand
import app.commands.ParamError
import app.commands.PutResultResponse
import app.commands.SessionBeginRequest
import com.evvania.events.BaseKesEventRepository
import com.evvania.libadminkit.BinarySerializer
import com.evvania.libadminkit.CertificateEntry
import com.evvania.libadminkit.certificates.CertificateRequestException
import com.evvania.libadminkit.cmdprocess.CommandProcessException
import com.evvania.libadminkit.cmdprocess.ServerCommandProcessor
import com.evvania.libadminkit.flow.AsyncState
import dagger.internal.Preconditions
import com.evvania.KisMainIntents
import app.strings.StringUtils2
import commands.InstallCertificatesCommand
import app.tls.ConnectionHolder
import java.io.IOException

class CertificateFetcher(private val credentials: AppInfo) : ServerStrategy {
    private val session: AsyncStateNotifier
    private val eventBus: CommandProcessor

    init {
        val c = KisMainIntents.appComponent
        session = c.oneTimeCodeContractProvider.get()
        // checkNotNull throws NullPointerException at construction if the component supplies null,
        // rather than failing at first use.
        Preconditions.checkNotNull(session)

        eventBus = c.http2Connection.get()
        Preconditions.checkNotNull(eventBus)
    }

    override fun getCertificates(state: SessionBeginRequest): Array<CertificateEntry> {
        setState(AsyncState.InstallingCert)
        val login = credentials.appName
        val password = credentials.appId

        val shareState = state.client
        val sessionId = state.sessionId
        val protocolVersion = state.protocolVersion
        val requestParams = HashMap<String, Any?>()
        // The login is sent only when non-empty. The password is always sent, encoded the same
        // way.
        if (StringUtils2.isNotEmpty(login)) {
            requestParams["szwLogin"] = BinarySerializer.encode(login)
        }
        requestParams["szwPassword"] = BinarySerializer.encode(password)
        requestParams["bAcquireAllCertificates"] = true

        // Only sessions at or above this protocol version get nCertTypeMask; older ones receive
        // the request without it.
        if (protocolVersion.version >= 69632) {
            requestParams["nCertTypeMask"] = 0
        }
        val getCertificatesCmd = shareState.sendRequest(
            sessionId,
            requestParams,
            NextCommand("aklwngt:GetCertificates", "aklwngt:GetCertificatesResponse"),
        )
        // A null reply raises CommandProcessException, and an error reply raises
        // CertificateRequestException carrying the server's message.
        val response = getCertificatesCmd as NextCommand?
            ?: throw CommandProcessException("Server response is null")
        if (response.hasError()) {
            throw CertificateRequestException((response.error as ParamError).message)
        } else {
            val nextCommand = response.nextCommand
                ?: throw CommandProcessException("No certificate in response")
            // The first batch is copied into a mutable list so that later batches can be appended
            // to it.
            val result = ArrayList(nextCommand.certificates as List<CertificateEntry>)

            // keep pulling certificate batches while the server holds the session open
            while ((shareState.first as ConnectionHolder).isKeepAlive) {
                // Each pass builds a fresh processor on the same session to handle one server
                // command. The result must be a PutResultResponse or the cast throws.
                val commandProcessor = ServerCommandProcessor(state, 0)
                val response = commandProcessor.process()
                val cmd = commandProcessor.afterProcess(response)
                val ccmd = (cmd as PutResultResponse).nextCommand
                // Only a next command of kind 9 carries a batch. For example, two batch commands
                // followed by any other command yield the first batch plus two more, then the loop
                // stops.
                if (ccmd != null && ccmd.kind == 9) {
                    val certificatesResponse = ccmd.data as CertificatesCommand
                    result.addAll(certificatesResponse.certificates as List<CertificateEntry>)
                } else {
                    // Clearing the flag leaves the connection marked as not kept alive once the
                    // loop ends.
                    if ((shareState.first as ConnectionHolder).isKeepAlive) {
                        (shareState.first as ConnectionHolder).isKeepAlive = false
                    }
                    break
                }
            }
            return result.toTypedArray()
        }
    }
    /**
     * Flow states go straight to the session notifier.
     */
    override fun setState(flowState: AsyncState) {
        session.publish(flowState)
    }
    /**
     * A failure is posted as a ResultEvent carrying the exception.
     */
    override fun onError(e: IOException) {
        eventBus.postEvent(ResultEvent(e))
    }
    override fun onResult(result: Any?) {
        // The unchecked cast throws ClassCastException if the result is not a certificate array.
        val certificates = result as Array<CertificateEntry>
        (eventBus as BaseKesEventRepository).postEvent(CertificatesReceivedEvent(certificates))
        // The install command reaches the certificate repository; the result ends the progress screen.
        eventBus.postEvent(InstallCertificatesCommand(certificates))
        eventBus.postEvent(ResultEvent(null))
    }
}
