/*
 * Turns the security-specific fields of one Wi-Fi network between dto form and a typed network
 * object, with the integer type choosing the security kind for both steps. createNetwork builds an
 * empty network object of the chosen kind, and readInto casts the object it gets to that same
 * class and fills it from dto keys. For the certificate-based kinds, a new CA certificate given by
 * content is handed to FontResultCallback.storeCertificate under a name prefixed with the network
 * SSID. Missing required keys end the read with a DataTransferObjectException.
 */
package com.evvania.libadminkit.settings.wifi

import app.core.FontResultCallback
import com.dorrarex.components.dto.DataTransferObject
import com.dorrarex.components.dto.DataTransferObjectException
import com.evvania.wifi.wpa.eap.TwoFactorType

// Reads the security-specific part of a network setting; type picks Open (0), WEP (1), PEAP (2), TLS (3), TTLS (4) or PSK (any other).
class NetworkDataReader(
    @JvmField val type: Int
) : WifiNetworkDataDeserializer() {

    /**
     * One shared reader per security kind; pskReader uses 5, which reaches the PSK branch only
     * because every value outside 0 to 4 does.
     */
    companion object {
        @JvmField
        val peapReader = NetworkDataReader(2)
        @JvmField
        val pskReader = NetworkDataReader(5)
        @JvmField
        val openReader = NetworkDataReader(0)
        @JvmField
        val tlsReader = NetworkDataReader(3)
        @JvmField
        val ttlsReader = NetworkDataReader(4)
        @JvmField
        val wepReader = NetworkDataReader(1)
    }

    /**
     * Builds the empty object that readInto later fills; the null arguments and empty constructors
     * leave every security field unset until then.
     */
    override fun createNetwork(): WifiNetworkData {
        val nextToLatestSaveOrRestoreStrategyChoiceLayoutId = when (type) {
            0 -> OpenNetworkData(null)
            1 -> WepWifiNetworkData(null)
            2 -> WpaEapPeapNetworkData()
            3 -> WpaEapTlsNetworkData(null)
            4 -> WpaEapTtlsNetworkData()
            else -> WpaPskNetworkData(null)
        }
        return nextToLatestSaveOrRestoreStrategyChoiceLayoutId
    }

    /**
     * Expects data to be the class createNetwork makes for the same type; any other class fails
     * the cast with ClassCastException before any dto key is read.
     */
    override fun readInto(data: WifiNetworkData, dto: DataTransferObject) {
        when (type) {
            // Open networks take nothing from the dto here.
            0 -> {
            }
            1 -> {
                val wepWifiNetworkData = data as WepWifiNetworkData
                // The field is assigned before the null check, so a missing Password both leaves
                // mPassword null and throws.
                wepWifiNetworkData.mPassword = dto.getString("Password")
                if (wepWifiNetworkData.mPassword == null) {
                    throw DataTransferObjectException("Password must not be null for WEP!")
                }
            }
            2 -> {
                val wpaEapPeapNetworkData = data as WpaEapPeapNetworkData
                // Identity is optional; when present it goes through processTemplate before it is
                // stored.
                val identity = dto.getString("Identity")
                if (identity != null) {
                    wpaEapPeapNetworkData.identity = wpaEapPeapNetworkData.processTemplate(identity)
                }
                wpaEapPeapNetworkData.password = dto.getString("Password")
                wpaEapPeapNetworkData.domain = dto.getString("Domain")
                // The given CaCertificate is kept as oldCaCertificateName even when null or empty,
                // and a non-empty value skips reading certificate content entirely.
                val certificateName = dto.getString("CaCertificate")
                wpaEapPeapNetworkData.oldCaCertificateName = certificateName
                if (certificateName == null || certificateName.isEmpty()) {
                    val certificateContent = dto.getString("CaCertificateContent")
                    if (certificateContent == null || certificateContent.isEmpty()) {
                        throw DataTransferObjectException("Certificate content must not be null for WPA-EAP-PEAP!")
                    }
                    val newCertificateName = dto.getString("CaCertificateName")
                    if (newCertificateName == null || newCertificateName.isEmpty()) {
                        throw DataTransferObjectException("Certificate name must not be null for WPA-EAP-PEAP!")
                    }
                    // The stored name gets the SSID as prefix, so SSID Office with
                    // CaCertificateName root.pem gives Office_root.pem.
                    val ssidCertificateName = wpaEapPeapNetworkData.getSsid() + "_" + newCertificateName
                    wpaEapPeapNetworkData.caCertificateName = ssidCertificateName
                    FontResultCallback.storeCertificate(ssidCertificateName, certificateContent)
                }
                val anonymousIdentity = dto.getString("AnonymousIdentity")
                if (anonymousIdentity != null) {
                    val processedIdentity = wpaEapPeapNetworkData.processTemplate(anonymousIdentity)
                    wpaEapPeapNetworkData.anonymousIdentity = processedIdentity
                }
                // The string "None", a blank string or a missing key all give NONE; any other
                // value must exactly match an enum constant name or valueOf throws
                // IllegalArgumentException, so "NONE" as written by the writer also gives NONE.
                val twoFactorType = dto.getString("TwoFactorType")
                wpaEapPeapNetworkData.twoFactorType =
                    if (twoFactorType != null && !twoFactorType.isBlank() && !twoFactorType.equals("None")) {
                        TwoFactorType.valueOf(twoFactorType)
                    } else {
                        TwoFactorType.NONE
                    }
            }
            3 -> {
                val wpaEapTlsNetworkData = data as WpaEapTlsNetworkData
                // TLS follows the PEAP rule: an empty or missing CaCertificate requires non-empty
                // CaCertificateContent and CaCertificateName.
                val certificateName = dto.getString("CaCertificate")
                wpaEapTlsNetworkData.mOldCaCertificateName = certificateName
                if (certificateName == null || certificateName.isEmpty()) {
                    val certificateContent = dto.getString("CaCertificateContent")
                    if (certificateContent == null || certificateContent.isEmpty()) {
                        throw DataTransferObjectException("Certificate content must not be null for WPA-EAP-TLS!")
                    }
                    val rootCertificateName = dto.getString("CaCertificateName")
                    if (rootCertificateName == null || rootCertificateName.isEmpty()) {
                        throw DataTransferObjectException("Root certificate name must not be null for WPA-EAP-TLS!")
                    }
                    val ssidCertificateName = wpaEapTlsNetworkData.getSsid() + "_" + rootCertificateName
                    wpaEapTlsNetworkData.mCaCertificateName = ssidCertificateName
                    FontResultCallback.storeCertificate(ssidCertificateName, certificateContent)
                }
                wpaEapTlsNetworkData.mDomain = dto.getString("Domain")
                // Only null is rejected, so an empty UserCertificate is accepted and stored as it
                // is.
                val clientCertificateName = dto.getString("UserCertificate")
                if (clientCertificateName == null) {
                    throw DataTransferObjectException("Client certificate must not be null for WPA-EAP-TLS!")
                }
                wpaEapTlsNetworkData.mClientCertificateName = clientCertificateName
                val identity = dto.getString("Identity")
                if (identity != null) {
                    val processedIdentity = wpaEapTlsNetworkData.processTemplate(identity)
                    wpaEapTlsNetworkData.mIdentity = processedIdentity
                }
            }
            // TTLS reads the same keys as PEAP, in the same way.
            4 -> {
                val wpaEapTtlsNetworkData = data as WpaEapTtlsNetworkData
                val identity = dto.getString("Identity")
                if (identity != null) {
                    val processedIdentity = wpaEapTtlsNetworkData.processTemplate(identity)
                    wpaEapTtlsNetworkData.identity = processedIdentity
                }
                wpaEapTtlsNetworkData.password = dto.getString("Password")
                wpaEapTtlsNetworkData.domain = dto.getString("Domain")
                val certificateName2 = dto.getString("CaCertificate")
                wpaEapTtlsNetworkData.oldCaCertificateName = certificateName2
                // Unlike PEAP and TLS, only null content or name is rejected here; empty strings
                // pass through to the prefixed name and to storeCertificate.
                if (certificateName2 == null || certificateName2.isEmpty()) {
                    val certificateContent = dto.getString("CaCertificateContent")
                    if (certificateContent == null) {
                        throw DataTransferObjectException("Certificate content must not be null for WPA-EAP-TTLS!")
                    }
                    val newCertificateName = dto.getString("CaCertificateName")
                    if (newCertificateName == null) {
                        throw DataTransferObjectException("Certificate name must not be null for WPA-EAP-TTLS!")
                    }
                    val ssidCertificateName = wpaEapTtlsNetworkData.getSsid() + "_" + newCertificateName
                    wpaEapTtlsNetworkData.caCertificateName = ssidCertificateName
                    FontResultCallback.storeCertificate(ssidCertificateName, certificateContent)
                }
                val anonymousIdentity = dto.getString("AnonymousIdentity")
                if (anonymousIdentity != null) {
                    val processedIdentity = wpaEapTtlsNetworkData.processTemplate(anonymousIdentity)
                    wpaEapTtlsNetworkData.anonymousIdentity = processedIdentity
                }
                val twoFactorType = dto.getString("TwoFactorType")
                wpaEapTtlsNetworkData.twoFactorType =
                    if (twoFactorType != null && !twoFactorType.isBlank() && !twoFactorType.equals("None")) {
                        TwoFactorType.valueOf(twoFactorType)
                    } else {
                        TwoFactorType.NONE
                    }
            }
            else -> {
                // The pre-shared key comes from the same Password key WEP uses, and a missing
                // value throws only after the field has been set.
                val wpaPskNetworkData = data as WpaPskNetworkData
                wpaPskNetworkData.mPreSharedKey = dto.getString("Password")
                if (wpaPskNetworkData.mPreSharedKey == null) {
                    throw DataTransferObjectException("Pre shared key must not be null for WPA-PSK!")
                }
            }
        }
    }
}
