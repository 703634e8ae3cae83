package com.evvania.libadminkit.proxy

import v4.WifiKeys as XmlTags
import java.io.Serializable

/**
 * Serializable value holding one WebRTC ICE candidate.
 */
class WebRtcIceCandidate(val sdpMid: String, val lineIndex: Int, val candidate: String) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }

    /**
     * Emits mid, m-line index and candidate as tagged elements, always in this order.
     */
    fun getXml(): String {
        return "" +
                XmlTags.wrap(sdpMid, "cc-sdp-mid") +
                XmlTags.wrap(lineIndex.toString(), "cc-mline-index") +
                XmlTags.wrap(candidate, "cc-candidate")
    }
}
