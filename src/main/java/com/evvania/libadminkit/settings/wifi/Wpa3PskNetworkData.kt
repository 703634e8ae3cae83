/*
 * Describes a WPA3-Personal network: the base network fields plus one pre-shared key. equals is
 * strict about the key, while same() also lets "*" on either side match any key, so two entries
 * can be the same without being equal. The key feeds the hash input and is passed to the
 * configuration helper as the passphrase.
 */
package com.evvania.libadminkit.settings.wifi

import com.dorrarex.components.dto.DataTransferObject
import com.dorrarex.components.dto.DataTransferObjectException
import com.dorrarex.components.dto.MutableDataTransferObject
import com.evvania.libadminkit.HashInputBuilder
import com.dorrarex.components.wifi.WifiNetworkType
import wifi.WifiContext as WifiConfig
import performance.logging.WifiSecurityHelper as WifiConfigurationUtilsImpl

class Wpa3PskNetworkData : WifiNetworkData {
    /**
     * The no-arg constructor leaves this unset; reading it before assignment throws
     * UninitializedPropertyAccessException, including from equals, hashCode or fillSerializerList.
     */
    lateinit var preSharedKey: String

    constructor() : super()
    constructor(
        ssid: String,
        hidden: Boolean,
        setAsActive: Boolean,
        proxyData: WifiNetworkProxyData,
        preSharedKey: String
    ) : super(ssid, hidden, WifiNetworkType.Wpa3Psk, setAsActive, proxyData) {
        this.preSharedKey = preSharedKey
    }

    override fun equals(other: Any?): Boolean {
        // The cast relies on super.equals returning true only when other is a Wpa3PskNetworkData.
        if (super.equals(other)) {
            return preSharedKey == (other as Wpa3PskNetworkData).preSharedKey
        }
        return false
    }

    override fun hashCode(): Int {
        // Only the key is added to the base hash; no wildcard is applied here, so "*" hashes as
        // its own text.
        return super.hashCode() * 31 + preSharedKey.hashCode()
    }

    override fun same(that: WifiNetworkData): Boolean {
        var same = super.same(that)
        if (same) {
            // This cast relies on super.same succeeding only for a Wpa3PskNetworkData.
            var thatPreShared = (that as Wpa3PskNetworkData).preSharedKey
            // "*" on either side matches any key
            return (preSharedKey == thatPreShared) || "*" == preSharedKey || "*" == thatPreShared
        }
        return same
    }

    @Throws(DataTransferObjectException::class)
    override fun writeToDto(dto: MutableDataTransferObject): DataTransferObject {
        WifiNetworkDtoWriter(8).write(dto, this)
        return dto
    }

    override fun fillSerializerList(list: HashInputBuilder) {
        list.add(preSharedKey)
    }

    override fun toWifiConfiguration(): WifiConfig? {
        // Returns the helper's result directly, which may be null; no field is applied after
        // creation.
        return (wifiConfigurationUtils as WifiConfigurationUtilsImpl).createNetworkConfig(
            WifiNetworkType.Wpa3Psk,
            ssid,
            isHidden,
            shouldHaveMaxPriority(),
            preSharedKey,
            proxyData.proxyConfiguration
        )
    }

    companion object
}
