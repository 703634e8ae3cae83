package app.commands

import app.certs.ProtocolVersion
import app.util2.SharedState
import app.work.LicenseIntervalWorker
import org.w3c.dom.Node

/**
 * Opens a session with the administration server. The answer carries the id that every further
 * request of the session sends, and the protocol version the server speaks.
 */
class SessionBeginRequest(
    @JvmField val client: SharedState,
    /** True when the hash of the device's owner certificate was sent with the request. */
    @JvmField val ownerCertSent: Boolean
) : LicenseIntervalWorker("aklwngt:SessionBegin", "aklwngt:SessionBeginResponse") {

    @JvmField
    var sessionId: String? = null

    /** Version 0 until the server's answer is read. */
    @JvmField
    var protocolVersion: ProtocolVersion = ProtocolVersion(0, 0)

    override fun readNode(node: Node) {
        when (node.nodeName) {
            "szSessionId" -> sessionId = node.textContent
            "nProtocolVersion" -> {
                val text = node.textContent?.trim()
                protocolVersion = ProtocolVersion(text?.toIntOrNull() ?: 0, 0)
            }
        }
    }

    /**
     * Ends the session on the server side. Nothing is sent when the server refused the session
     * (a non-zero error code) or gave no id.
     */
    fun close() {
        val refused = (provider as ParamError?)?.let { it.code != 0 } ?: false
        val id = sessionId
        if (refused || id.isNullOrEmpty()) {
            return
        }
        client.sendRequest(id, null, SessionEndRequest())
        sessionId = null
    }

    /** The request that ends a session; its answer carries nothing to read. */
    private class SessionEndRequest : LicenseIntervalWorker("aklwngt:SessionEnd", "aklwngt:SessionEndResponse") {
        override fun readNode(node: Node) {
        }
    }
}
