/*
 * Reads the arrCertPub node of a settings reply into a string array and ignores every other node
 * name.
 */
package app.commands

import app.util5.CommonUtils
import app.work.LicenseIntervalWorker
import org.w3c.dom.Node

class CertPubSetting(storage: String?, owner: String?) : LicenseIntervalWorker(storage, owner) {

    var arrCertPub: Array<String>? = null

    override fun readNode(node: Node) {
        if (node.nodeName == "arrCertPub") {
            // requireNoNulls throws IllegalArgumentException if any child text is null.
            this.arrCertPub = CommonUtils.getChildTexts(node).requireNoNulls()
        }
    }
}
