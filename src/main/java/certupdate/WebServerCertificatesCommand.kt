package certupdate

import app.adminkit.WebServerCertificatesReceivedEvent
import app.certs.AdminKitEventBus
import app.certs.WebServerCertificates
import app.commands.CertPubSetting
import app.commands.ParamError
import protocol.HeartbeatSession
import java.io.IOException

/**
 * Fetches the certificates of the administration server's web server within a heartbeat session
 * and hands them to the event bus, where the stored certificates are replaced.
 */
class WebServerCertificatesCommand {
    /** Where the received certificates are posted. */
    @JvmField
    var eventBus: Any? = null

    @Throws(IOException::class)
    fun execute(session: HeartbeatSession): Array<String> {
        val request = CertPubSetting(
            "aklwngt:GetWebSrvCertificates",
            "aklwngt:GetWebSrvCertificatesResponse"
        )
        request.arrCertPub = emptyArray()
        val response = session.client.call(session.serverAddress, HashMap<String, Any>(), request)
            as CertPubSetting? ?: throw IOException("Server response is null")
        val error = response.provider as ParamError?
        if (error != null && error.code != 0) {
            throw IOException("GetWebServerCertificatesStrategy failed: code - " + error.code)
        }
        return response.arrCertPub ?: emptyArray()
    }

    /** Posts the certificates, Base64 encoded, as a [WebServerCertificatesReceivedEvent]. */
    fun handle(certificates: Array<String>) {
        (eventBus as AdminKitEventBus).post(
            WebServerCertificatesReceivedEvent(WebServerCertificates(certificates))
        )
    }
}
