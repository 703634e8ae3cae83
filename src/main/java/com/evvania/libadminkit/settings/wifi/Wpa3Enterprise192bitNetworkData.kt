/*
 * Describes a WPA3-Enterprise 192-bit network as the base network fields plus certificate names,
 * identity and domain. equals and same compare every field, and hashCode folds the same fields.
 * fillSerializerList feeds the fields to a HashInputBuilder in a fixed order, and writeToDto hands
 * the object to WifiNetworkDtoWriter. toWifiConfiguration asks the configuration helper for a base
 * config for this network type, then copies onto it each field that is set.
 */
package com.evvania.libadminkit.settings.wifi

import com.dorrarex.components.dto.DataTransferObject
import com.dorrarex.components.dto.DataTransferObjectException
import com.dorrarex.components.dto.MutableDataTransferObject
import com.evvania.libadminkit.HashInputBuilder
import com.dorrarex.components.wifi.WifiNetworkType
import eapconfig.Wpa3Enterprise192bitConfig
import wifi.WifiContext as WifiConfig
import performance.logging.WifiSecurityHelper as WifiConfigurationUtilsImpl

class Wpa3Enterprise192bitNetworkData : WifiNetworkData {

    /**
     * Fields in this class can be read from outside but assigned only inside it; null means unset,
     * and toWifiConfiguration then leaves the config's own value in place.
     */
    var oldCaCertificateName: String? = null
        private set
    var caCertificateName: String? = null
        private set
    var clientCertificateName: String? = null
        private set
    var identity: String? = null
        private set
    var domain: String? = null
        private set

    constructor() : super()
    constructor(
        ssid: String,
        hidden: Boolean,
        setAsActive: Boolean,
        proxyData: WifiNetworkProxyData
    ) : super(
        ssid,
        hidden,
        WifiNetworkType.Wpa3Enterprise192bit,
        setAsActive,
        proxyData) {
    }

    override fun equals(other: Any?): Boolean {
        // same() demands the exact class, so a subclass instance never equals this one.
        return if (this === other) true else other is Wpa3Enterprise192bitNetworkData && this.same(other)
    }

    override fun hashCode(): Int {
        // Each step adds one field's hash (0 for null) and multiplies by 31; with all five fields
        // null the result is super.hashCode() * 31^5, and Int overflow wraps silently.
        val groupHashCode = super.hashCode() * 31
        val oldCaCertificateNameHashCode = (groupHashCode + (this.oldCaCertificateName?.hashCode() ?: 0)) * 31
        val caCertificateNameHashCode = (oldCaCertificateNameHashCode + (this.caCertificateName?.hashCode() ?: 0)) * 31
        val clientCertificateNameHashCode = (caCertificateNameHashCode + (this.clientCertificateName?.hashCode() ?: 0)) * 31
        val identityHashCode = (clientCertificateNameHashCode + (this.identity?.hashCode() ?: 0)) * 31
        return identityHashCode + (this.domain?.hashCode() ?: 0)
    }

    override fun same(that: WifiNetworkData?): Boolean {
        if (that != null) {
            // Exact class match rather than is-check, which keeps same() symmetric between this
            // class and any subclass.
            if (Wpa3Enterprise192bitNetworkData::class.java == that::class.java) {
                val other = that as Wpa3Enterprise192bitNetworkData
                val baseSame = super.same(that)
                // Compares the same five fields that hashCode folds, so objects that are the same
                // also hash alike.
                return baseSame && this.caCertificateName == other.caCertificateName && this.oldCaCertificateName == other.oldCaCertificateName && this.clientCertificateName == other.clientCertificateName && this.identity == other.identity && this.domain == other.domain
            }
        }

        return false
    }

    @Throws(DataTransferObjectException::class)
    override fun writeToDto(dto: MutableDataTransferObject): DataTransferObject {
        // Returns the very dto instance it was given, after the writer has written into it.
        WifiNetworkDtoWriter(6).write(dto, this)
        return dto
    }

    override fun fillSerializerList(list: HashInputBuilder) {
        // The order here (client, CA, old CA, identity, domain) differs from hashCode and same();
        // reordering changes the hash input, and nulls are passed through as they are.
        list.add(this.clientCertificateName)
        list.add(this.caCertificateName)
        list.add(this.oldCaCertificateName)
        list.add(this.identity)
        list.add(this.domain)
    }

    override fun toWifiConfiguration(): WifiConfig? {
        // No passphrase is passed for this type; only the base settings and proxy go into the
        // helper.
        var configuration =
            (wifiConfigurationUtils as WifiConfigurationUtilsImpl).createNetworkConfig(
                WifiNetworkType.Wpa3Enterprise192bit,
                this.ssid,
                this.isHidden,
                this.shouldHaveMaxPriority(),
                null as String?, this.proxyData.proxyConfiguration)
        // A null from the helper is passed on unchanged, and no field is applied.
        if (configuration == null) {
            return null
        } else {
            val identity = this.identity
            val caCertificateName = this.caCertificateName
            val oldCaCertificateName = this.oldCaCertificateName
            val clientCertificateName = this.clientCertificateName
            val domain = this.domain
            // Assumes the helper returns a Wpa3Enterprise192bitConfig for this network type; any
            // other config type makes this cast throw ClassCastException.
            val enterpriseConfiguration = configuration as Wpa3Enterprise192bitConfig
            // Only values that are set override the configuration's defaults
            if (oldCaCertificateName != null) {
                enterpriseConfiguration.oldCaCertificateName = oldCaCertificateName
            }
            if (caCertificateName != null) {
                enterpriseConfiguration.caCertificateName = caCertificateName
            }
            if (clientCertificateName != null) {
                enterpriseConfiguration.clientCertificateName = clientCertificateName
            }
            if (identity != null) {
                enterpriseConfiguration.identity = identity
            }
            if (domain != null) {
                enterpriseConfiguration.domain = domain
            }
            return enterpriseConfiguration
        }
    }

    companion object {
        private const val serialVersionUID = 5881348950589406887L
    }
}
