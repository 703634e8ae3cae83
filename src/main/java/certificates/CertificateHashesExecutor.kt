package certificates

import app.certs.AdminKitExecutor
import app.certs.AsyncStateListener
import app.commands.CertHashPubSetting
import app.commands.ParamError
import app.logging.Logger2
import com.evvania.libadminkit.flow.AsyncState
import injection.Injector
import protocol.HeartbeatSession
import java.io.IOException

/**
 * Asks the administration server, within a heartbeat session, for the hashes of its web server
 * certificates, so that the caller can tell whether the stored certificates are still current.
 * The kind names the caller's step.
 */
class CertificateHashesExecutor(@JvmField val kind: Int) : AdminKitExecutor<Array<String>> {

    @Throws(IOException::class)
    override fun execute(session: HeartbeatSession): Array<String> {
        val request = CertHashPubSetting(
            "aklwngt:GetWebSrvCertificateHashes",
            "aklwngt:GetWebSrvCertificateHashesResponse"
        )
        val response = session.client.call(session.serverAddress, HashMap<String, Any>(), request)
            as CertHashPubSetting? ?: throw IOException("Server response is null")
        val error = response.provider as ParamError?
        if (error != null && error.code != 0) {
            throw IOException("GetWebServerCertificateHashesStrategy failed: code - " + error.code)
        }
        // A reply without hashes counts as an empty set.
        return response.arrCertHashPub ?: emptyArray()
    }

    override fun reportState(state: AsyncState) {
        val listener = Injector.daggerComponentsProvider.appComponent().asyncStateListenerProvider.get()
        (listener as AsyncStateListener).onStateChanged(state)
    }

    /** The hashes are handed back by [execute]; nothing else is done with them here. */
    override fun onSuccess(result: Any?) {
    }

    override fun onFailure(e: IOException) {
        Logger2.logException("CertificateHashes", e)
    }
}
