/*
 * Serializable proxy description, with a certificate list, ports and optional setting blobs.
 * Equality and hashing are overridden so both byte arrays compare by content.
 */
package com.evvania.libadminkit.domain.ksn

import java.io.Serializable

data class KsnProxy(
    val certsArray: List<KscCert>,
    val tcpPort: Int,
    val udpPort: Int?,
    val kpsnSettings: ByteArray?,
    val kpsnWithDiscovery: ByteArray?
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as KsnProxy

        if (tcpPort != other.tcpPort) return false
        if (udpPort != other.udpPort) return false
        // List equality calls KscCert.equals on each element, so certificates match by key bytes
        // and metadata, in order.
        if (certsArray != other.certsArray) return false
        // contentEquals on nullable arrays treats two nulls as equal and null against a non-null
        // array as different.
        if (!kpsnSettings.contentEquals(other.kpsnSettings)) return false
        if (!kpsnWithDiscovery.contentEquals(other.kpsnWithDiscovery)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = certsArray.hashCode()
        result = 31 * result + tcpPort
        result = 31 * result + (udpPort ?: 0)
        // A null array contributes 0 through contentHashCode.
        result = 31 * result + kpsnSettings.contentHashCode()
        result = 31 * result + kpsnWithDiscovery.contentHashCode()
        return result
    }
}
