/*
 * Describes a WPA EAP PEAP network: the base fields from WifiNetworkData plus identity, password,
 * certificate names, domain and two-factor type. equals, hashCode and the hash input all use these
 * fields, so two settings count as unchanged only when every value matches. toWifiConfiguration
 * asks the helper for a PEAP configuration, demands a current or old CA certificate name, then
 * copies the EAP values onto it. writeToDto hands the object to peapWriter.
 */
package com.evvania.libadminkit.settings.wifi

import com.dorrarex.components.dto.DataTransferObject
import com.dorrarex.components.dto.DataTransferObjectException
import com.dorrarex.components.dto.MutableDataTransferObject
import com.evvania.libadminkit.HashInputBuilder
import com.dorrarex.components.wifi.WifiConfigurationException
import com.dorrarex.components.wifi.WifiNetworkType
import com.evvania.wifi.wpa.eap.TwoFactorType
import peap.PeapWifiConfiguration
import wifi.WifiContext
import performance.logging.WifiSecurityHelper as WifiConfigurationUtilsImpl

class WpaEapPeapNetworkData(ssid: String? = null,
                            hidden: Boolean = false,
                            setAsActive: Boolean = false,
                            proxyData: WifiNetworkProxyData = WifiNetworkProxyData.newEmpty(),
                            var password: String? = null) :

    WifiNetworkData(ssid, hidden, WifiNetworkType.WpaEapPeap, setAsActive, proxyData) {

    /**
     * These fields are not constructor parameters; each starts null and is set after construction.
     */
    var identity: String? = null
    var anonymousIdentity: String? = null
    var caCertificateName: String? = null
    var oldCaCertificateName: String? = null
    var domain: String? = null
    var twoFactorType: TwoFactorType? = null

    /**
     * Equality is delegated to same, which also checks the base-class fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WpaEapPeapNetworkData) return false
        return same(other)
    }

    /**
     * Fields are added in a fixed order with nulls passed as they are; the two-factor type goes in
     * by enum name.
     */
    override fun fillSerializerList(list: HashInputBuilder) {
        list.add(identity)
        list.add(password)
        list.add(caCertificateName)
        list.add(oldCaCertificateName)
        list.add(anonymousIdentity)
        list.add(twoFactorType?.name)
        list.add(domain)
    }

    /**
     * Mixes the base hash with the same seven fields that same compares, with null counting as 0.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (identity?.hashCode() ?: 0)
        result = 31 * result + (password?.hashCode() ?: 0)
        result = 31 * result + (caCertificateName?.hashCode() ?: 0)
        result = 31 * result + (oldCaCertificateName?.hashCode() ?: 0)
        result = 31 * result + (anonymousIdentity?.hashCode() ?: 0)
        result = 31 * result + (twoFactorType?.hashCode() ?: 0)
        result = 31 * result + (domain?.hashCode() ?: 0)
        return result
    }

    /**
     * Requires the exact subclass and == on each field, so null matches only null.
     */
    override fun same(that: WifiNetworkData): Boolean {
        return if (super.same(that) &&
            that is WpaEapPeapNetworkData &&
            identity == that.identity &&
            password == that.password &&
            caCertificateName == that.caCertificateName &&
            oldCaCertificateName == that.oldCaCertificateName &&
            anonymousIdentity == that.anonymousIdentity &&
            twoFactorType == that.twoFactorType &&
            domain == that.domain) {
            true
        } else {
            false
        }
    }

    @Throws(WifiConfigurationException::class)
    override fun toWifiConfiguration(): WifiContext {
        // The cast throws ClassCastException unless wifiConfigurationUtils is the aliased helper
        // type. The network config is created even when the CA check below then throws.
        val networkConfig = (wifiConfigurationUtils as WifiConfigurationUtilsImpl).createNetworkConfig(
            WifiNetworkType.WpaEapPeap,
            ssid,
            isHidden,
            shouldHaveMaxPriority(),
            password,
            proxyData.proxyConfiguration
        )

        // Either name is enough: caCertificateName null with oldCaCertificateName set passes, and
        // the config then gets an empty current name.
        if (caCertificateName.isNullOrEmpty() && oldCaCertificateName.isNullOrEmpty()) {
            throw WifiConfigurationException("CA certificate must be non-null for EAP PEAP")
        }

        // optional EAP values are applied only when present
        val peapConfig = networkConfig as PeapWifiConfiguration
        // orEmpty stores empty strings instead of null for both certificate names.
        peapConfig.caCertificateName = caCertificateName.orEmpty()
        peapConfig.oldCaCertificateName = oldCaCertificateName.orEmpty()
        identity?.let { peapConfig.identity = it }
        domain?.let { peapConfig.domain = it }
        twoFactorType?.let { peapConfig.twoFactorType = it }
        anonymousIdentity?.let { peapConfig.anonymousIdentity = it }
        domain?.let { peapConfig.domain = it }

        return peapConfig
    }

    @Throws(DataTransferObjectException::class)
    override fun writeToDto(dto: MutableDataTransferObject): DataTransferObject {
        // The writer fills dto in place, and the same object is returned.
        NetworkDataWriter.peapWriter.write(dto, this)
        return dto
    }

    companion object {
        private const val serialVersionUID: Long = 4094974097845517149
    }
}
