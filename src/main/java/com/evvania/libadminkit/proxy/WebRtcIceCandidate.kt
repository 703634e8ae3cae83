/*
 * Holds one WebRTC ICE candidate (media id, m-line index and candidate text) and converts it to
 * and from flat XML. getXml wraps each field in a tagged element, and fromXml reads a node's
 * children back by those tag names.
 */
package com.evvania.libadminkit.proxy

import app.util5.CommonUtils
import v4.WifiKeys as XmlTags
import java.io.Serializable
import org.w3c.dom.Node

class WebRtcIceCandidate(val sdpMid: String, val lineIndex: Int, val candidate: String) : Serializable {
    companion object {
        private const val serialVersionUID = 1L

        /** Reads a candidate from the elements [getXml] writes. */
        @JvmStatic
        fun fromXml(node: Node): WebRtcIceCandidate {
            val children = node.childNodes
            // Maps each child element's name to its text, with null text read as empty; if two
            // children share a name, the later one wins.
            val fields = (0 until children.length).associate { children.item(it).nodeName to CommonUtils.getNodeText(children.item(it)).orEmpty() }
            // A missing tag gives an empty string, and an index that is missing or not numeric
            // becomes 0.
            return WebRtcIceCandidate(fields["cc-sdp-mid"].orEmpty(), fields["cc-mline-index"]?.toIntOrNull() ?: 0, fields["cc-candidate"].orEmpty())
        }
    }

    fun getXml(): String {
        return "" +
                XmlTags.wrap(sdpMid, "cc-sdp-mid") +
                XmlTags.wrap(lineIndex.toString(), "cc-mline-index") +
                XmlTags.wrap(candidate, "cc-candidate")
    }
}
