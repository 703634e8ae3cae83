/*
 * Writes the security-specific fields of one Wi-Fi network into a mutable dto, with the integer
 * type choosing which class the network is cast to and which keys are set. The same type value is
 * also passed to the WifiNetworkDtoWriter constructor. The key names match those NetworkDataReader
 * reads, so a written PEAP, TTLS or TLS network carries its prefixed CA name under
 * CaCertificateName and its earlier name under CaCertificate.
 */
package com.evvania.libadminkit.settings.wifi

import com.dorrarex.components.dto.MutableDataTransferObject

// Writes the security-specific part of a network setting; type picks Open (0), WEP (1), PEAP (2), TLS (3), TTLS (4) or PSK (any other).
class NetworkDataWriter(
    @JvmField val type: Int
) : WifiNetworkDtoWriter(type) {

    /**
     * One shared writer per kind; pskWriter uses 5, which lands in the else branch, as any value
     * outside 0 to 4 does.
     */
    companion object {
        @JvmField
        val openWriter = NetworkDataWriter(0)
        @JvmField
        val pskWriter = NetworkDataWriter(5)
        @JvmField
        val peapWriter = NetworkDataWriter(2)
        @JvmField
        val wepWriter = NetworkDataWriter(1)
        @JvmField
        val tlsWriter = NetworkDataWriter(3)
        @JvmField
        val ttlsWriter = NetworkDataWriter(4)
    }

    /**
     * The cast in each branch throws ClassCastException if data is not the class for this writer's
     * type.
     */
    override fun writeFields(writer: MutableDataTransferObject, data: WifiNetworkData) {
        when (type) {
            // Open networks add no keys.
            0 -> {
            }
            1 -> {
                // WEP and PSK both write their secret under the same Password key.
                writer.setString("Password", (data as WepWifiNetworkData).getPassword())
            }
            2 -> {
                val specificData = data as WpaEapPeapNetworkData
                writer.setString("Identity", specificData.identity)
                writer.setString("Password", specificData.password)
                writer.setString("CaCertificateName", specificData.caCertificateName)
                writer.setString("CaCertificate", specificData.oldCaCertificateName)
                writer.setString("AnonymousIdentity", specificData.anonymousIdentity)
                // A null TwoFactorType is written as null; otherwise the enum name is written, for
                // example NONE gives "NONE", which the reader's valueOf accepts.
                val enumCompositeVal = specificData.twoFactorType
                var version = if (enumCompositeVal != null) enumCompositeVal.name else null
                writer.setString("TwoFactorType", version)
                writer.setString("Domain", specificData.domain)
            }
            3 -> {
                // TLS writes no Password or AnonymousIdentity, only certificate names, identity
                // and domain.
                val specificData = data as WpaEapTlsNetworkData
                writer.setString("CaCertificateName", specificData.getCaCertificateName())
                writer.setString("CaCertificate", specificData.getOldCaCertificateName())
                writer.setString("UserCertificate", specificData.getClientCertificateName())
                writer.setString("Identity", specificData.getIdentity())
                writer.setString("Domain", specificData.getDomain())
            }
            4 -> {
                // TTLS writes exactly the PEAP key set.
                val specificData = data as WpaEapTtlsNetworkData
                writer.setString("Identity", specificData.identity)
                writer.setString("Password", specificData.password)
                writer.setString("CaCertificateName", specificData.caCertificateName)
                writer.setString("CaCertificate", specificData.oldCaCertificateName)
                writer.setString("AnonymousIdentity", specificData.anonymousIdentity)
                val enumCompositeVal2 = specificData.twoFactorType
                var versionN = if (enumCompositeVal2 != null) enumCompositeVal2.name else null
                writer.setString("TwoFactorType", versionN)
                writer.setString("Domain", specificData.domain)
            }
            else -> {
                writer.setString("Password", (data as WpaPskNetworkData).getPreSharedKey())
            }
        }
    }
}
