package app.commands

import app.work.LicenseIntervalWorker
import org.w3c.dom.Node

/**
 * The answer to a request whose response carries only the server's error, if any; no other field
 * of it is read.
 */
class ResponseStubOne(requestName: String?, responseName: String?) : LicenseIntervalWorker(requestName, responseName) {

    override fun readNode(node: Node) {
        // The response has no fields besides oError, which the parser reads itself.
    }
}
