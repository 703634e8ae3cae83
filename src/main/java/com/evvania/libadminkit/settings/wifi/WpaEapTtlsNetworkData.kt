/*
 * Describes a WPA EAP TTLS network with the same fields as the PEAP variant. equals, hashCode and
 * the hash input cover identity, password, caCertificateName, anonymousIdentity, twoFactorType and
 * domain, but not oldCaCertificateName, so two entries that differ only there compare equal.
 * toWifiConfiguration builds a TTLS configuration through the helper, requires a current or old CA
 * certificate name, then applies the EAP values. writeToDto delegates to ttlsWriter.
 */
package com.evvania.libadminkit.settings.wifi

import com.dorrarex.components.dto.DataTransferObject
import com.dorrarex.components.dto.DataTransferObjectException
import com.dorrarex.components.dto.MutableDataTransferObject
import com.evvania.libadminkit.HashInputBuilder
import com.dorrarex.components.wifi.WifiConfigurationException
import com.dorrarex.components.wifi.WifiNetworkType
import com.evvania.wifi.wpa.eap.TwoFactorType
import ttls.TtlsWifiConfiguration
import wifi.WifiContext
import performance.logging.WifiSecurityHelper as WifiConfigurationUtilsImpl

class WpaEapTtlsNetworkData(ssid: String? = null,
                            hidden: Boolean = false,
                            setAsActive: Boolean = false,
                            proxyData: WifiNetworkProxyData = WifiNetworkProxyData.newEmpty(),
                            var password: String? = null) :

    WifiNetworkData(ssid, hidden, WifiNetworkType.WpaEapTtls, setAsActive, proxyData) {

    /**
     * These fields are set after construction; each starts null.
     */
    var identity: String? = null
    var anonymousIdentity: String? = null
    var caCertificateName: String? = null
    var oldCaCertificateName: String? = null
    var domain: String? = null
    var twoFactorType: TwoFactorType? = null

    /**
     * Delegates to same, so the base fields count as well.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WpaEapTtlsNetworkData) return false
        return same(other)
    }

    /**
     * Six values go in a fixed order, and twoFactorType contributes its enum name.
     */
    override fun fillSerializerList(list: HashInputBuilder) {
        list.add(identity)
        list.add(password)
        list.add(caCertificateName)
        list.add(anonymousIdentity)
        list.add(twoFactorType?.name)
        list.add(domain)
    }

    /**
     * Starts from the base hash and folds in each field as 31 * result + hash, with null counting
     * as 0.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (identity?.hashCode() ?: 0)
        result = 31 * result + (password?.hashCode() ?: 0)
        result = 31 * result + (caCertificateName?.hashCode() ?: 0)
        result = 31 * result + (anonymousIdentity?.hashCode() ?: 0)
        result = 31 * result + (twoFactorType?.hashCode() ?: 0)
        result = 31 * result + (domain?.hashCode() ?: 0)
        return result
    }

    /**
     * Needs the exact subclass; field values compare with ==, so null matches only null.
     */
    override fun same(that: WifiNetworkData): Boolean {
        return if (super.same(that) &&
            that is WpaEapTtlsNetworkData &&
            identity == that.identity &&
            password == that.password &&
            caCertificateName == that.caCertificateName &&
            anonymousIdentity == that.anonymousIdentity &&
            twoFactorType == that.twoFactorType &&
            domain == that.domain
        ) {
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
            WifiNetworkType.WpaEapTtls,
            ssid,
            isHidden,
            shouldHaveMaxPriority(),
            password,
            proxyData.proxyConfiguration
        )

        // Example: caCertificateName empty with oldCaCertificateName set passes; both null or
        // empty throws.
        if (caCertificateName.isNullOrEmpty() && oldCaCertificateName.isNullOrEmpty()) {
            throw WifiConfigurationException("CA certificate must be non-null for EAP TTLS")
        }

        // optional EAP values are applied only when present
        val ttlsConfig = networkConfig as TtlsWifiConfiguration
        // orEmpty keeps both certificate names non-null on the config.
        ttlsConfig.caCertificateName = caCertificateName.orEmpty()
        ttlsConfig.oldCaCertificateName = oldCaCertificateName.orEmpty()
        identity?.let { ttlsConfig.identity = it }
        twoFactorType?.let { ttlsConfig.twoFactorType = it }
        anonymousIdentity?.let { ttlsConfig.anonymousIdentity = it }
        domain?.let { ttlsConfig.domain = it }

        return ttlsConfig
    }

    @Throws(DataTransferObjectException::class)
    override fun writeToDto(dto: MutableDataTransferObject): DataTransferObject {
        // The writer fills dto in place, and the same instance is returned for chaining.
        NetworkDataWriter.ttlsWriter.write(dto, this)
        return dto
    }

    companion object {
        private const val serialVersionUID: Long = 2067873967839271653
    }
}
