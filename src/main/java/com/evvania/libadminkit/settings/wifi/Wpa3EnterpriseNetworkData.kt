/*
 * Describes a WPA3-Enterprise network as the base fields plus EAP method, password, certificate
 * names, identities, domain and two-factor type. equals and same compare all nine fields, and
 * hashCode folds them. fillSerializerList writes them in a fixed order, with enums written by
 * name, and writeToDto passes the object to WifiNetworkDtoWriter. toWifiConfiguration builds a
 * base config from the helper using the password, then copies onto it each remaining field that is
 * set.
 */
package com.evvania.libadminkit.settings.wifi

import com.dorrarex.components.dto.DataTransferObject
import com.dorrarex.components.dto.DataTransferObjectException
import com.dorrarex.components.dto.MutableDataTransferObject
import com.evvania.libadminkit.HashInputBuilder
import com.dorrarex.components.wifi.WifiNetworkType
import com.evvania.wifi.wpa.eap.TwoFactorType
import com.dorrarex.components.wifi.wpa.eap.WifiEapType
import eapconfig.Wpa3EnterpriseConfig
import wifi.WifiContext as WifiConfig
import performance.logging.WifiSecurityHelper as WifiConfigurationUtilsImpl

class Wpa3EnterpriseNetworkData : WifiNetworkData {

    /**
     * Null in any field below means unset; toWifiConfiguration then leaves the helper's default in
     * place.
     */
    var eapMethod: WifiEapType? = null
        private set
    var password: String? = null
        private set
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
    var twoFactorType: TwoFactorType? = null
        private set
    var anonymousIdentity: String? = null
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
        WifiNetworkType.Wpa3Enterprise,
        setAsActive,
        proxyData)

    override fun equals(other: Any?): Boolean {
        // Identity shortcut first, then same(), which also requires the exact class.
        return if (this === other) true else other is Wpa3EnterpriseNetworkData && this.same(other)
    }

    override fun hashCode(): Int {
        // Folds the fields in the order eapMethod, old CA, CA, client, identity, domain,
        // two-factor type, anonymous identity, password, multiplying by 31 between steps, with 0
        // for null; e.g. all null gives super.hashCode() * 31^9.
        val groupHashCode = super.hashCode() * 31
        val methodHashCode = (groupHashCode + (this.eapMethod?.hashCode() ?: 0)) * 31
        val oldCaCertificateNameHashCode =
            (methodHashCode + (this.oldCaCertificateName?.hashCode() ?: 0)) * 31
        val caCertificateNameHashCode =
            (oldCaCertificateNameHashCode + (this.caCertificateName?.hashCode() ?: 0)) * 31
        val clientCertificateNameHashCode =
            (caCertificateNameHashCode + (this.clientCertificateName?.hashCode() ?: 0)) * 31
        val identityHashCode =
            (clientCertificateNameHashCode + (this.identity?.hashCode() ?: 0)) * 31
        val domainHashCode = (identityHashCode + (this.domain?.hashCode() ?: 0)) * 31
        val twoFactorTypeHashCode = (domainHashCode + (this.twoFactorType?.hashCode() ?: 0)) * 31
        val anonymousIdentity =
            (twoFactorTypeHashCode + (this.anonymousIdentity?.hashCode() ?: 0)) * 31
        return anonymousIdentity + (this.password?.hashCode() ?: 0)
    }

    override fun same(that: WifiNetworkData?): Boolean {
        if (that != null) {
            // Exact class comparison, so instances of a subclass never compare as the same.
            if (Wpa3EnterpriseNetworkData::class.java == that::class.java) {
                val other = that as Wpa3EnterpriseNetworkData
                val baseSame = super.same(that)
                // Password is compared too, so two entries that differ only in password are
                // neither same nor equal.
                return baseSame && this.eapMethod == other.eapMethod && this.caCertificateName == other.caCertificateName && this.oldCaCertificateName == other.oldCaCertificateName && this.clientCertificateName == other.clientCertificateName && this.identity == other.identity && this.domain == other.domain && this.twoFactorType == other.twoFactorType && this.anonymousIdentity == other.anonymousIdentity && this.password == other.password
            }
        }

        return false
    }

    @Throws(DataTransferObjectException::class)
    override fun writeToDto(dto: MutableDataTransferObject): DataTransferObject {
        // Returns the same dto instance it received, after the writer has filled it.
        WifiNetworkDtoWriter(7).write(dto, this)
        return dto
    }

    override fun fillSerializerList(list: HashInputBuilder) {
        // Enums are written by constant name, so renaming a WifiEapType or TwoFactorType constant
        // changes the hash input; null stays null.
        list.add(if (this.eapMethod == null) null else this.eapMethod!!.name)
        list.add(this.clientCertificateName)
        list.add(this.caCertificateName)
        list.add(this.oldCaCertificateName)
        list.add(this.identity)
        list.add(this.domain)
        list.add(if (this.twoFactorType == null) null else this.twoFactorType!!.name)
        list.add(this.anonymousIdentity)
        // The password goes into the hash input in plain form, after the other eight fields.
        list.add(this.password)
    }

    override fun toWifiConfiguration(): WifiConfig? {
        // Unlike the 192-bit variant, the password goes to the helper as the passphrase at
        // creation, so it is not copied in the block below.
        var configuration =
            (this.wifiConfigurationUtils as WifiConfigurationUtilsImpl).createNetworkConfig(
                WifiNetworkType.Wpa3Enterprise,
                this.ssid,
                this.isHidden,
                this.shouldHaveMaxPriority(),
                this.password,
                this.proxyData.proxyConfiguration)

        // A null config from the helper makes the whole result null.
        return if (configuration == null) null else {
            val eapMethod = this.eapMethod
            val identity = this.identity
            val caCertificateName = this.caCertificateName
            val oldCaCertificateName = this.oldCaCertificateName
            val clientCertificateName = this.clientCertificateName
            val twoFactorType = this.twoFactorType
            val anonymousIdentity = this.anonymousIdentity
            val domain = this.domain
            // Assumes the helper returns a Wpa3EnterpriseConfig for Wpa3Enterprise; any other type
            // makes this cast throw.
            val enterpriseConfiguration = configuration as Wpa3EnterpriseConfig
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
            if (eapMethod != null) {
                enterpriseConfiguration.eapMethod = eapMethod
            }
            if (identity != null) {
                enterpriseConfiguration.identity = identity
            }
            if (twoFactorType != null) {
                enterpriseConfiguration.twoFactorType = twoFactorType
            }
            if (anonymousIdentity != null) {
                enterpriseConfiguration.anonymousIdentity = anonymousIdentity
            }
            if (domain != null) {
                enterpriseConfiguration.domain = domain
            }
            enterpriseConfiguration
        }
    }

    companion object {
        private const val serialVersionUID = -1837194277242839010L
    }
}
