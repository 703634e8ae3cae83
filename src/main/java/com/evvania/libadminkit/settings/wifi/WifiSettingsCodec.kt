/*
 * Converts Wi-Fi settings between dto form and objects: a proxy, a single network, or a list of
 * configured networks, chosen by the integer type. Reading a single network first finds its
 * WifiNetworkType from SecurityType and EapMethod, then hands the dto to the reader for that kind.
 * List reading sends each array element through the single-network codec. Serializing always
 * writes the proxy fields, whatever the type.
 */
package com.evvania.libadminkit.settings.wifi

import com.dorrarex.components.dto.DataTransferObject
import com.dorrarex.components.dto.DataTransferObjectException
import com.dorrarex.components.dto.MutableDataTransferObject
import com.dorrarex.components.wifi.WifiConfigurationException
import com.dorrarex.components.wifi.WifiNetworkType
import com.evvania.wifi.proxy.WifiProxyConfigurationImpl
import java.util.Arrays
import java.util.Collections
import app.di.ComponentHolder
import app.dto.DtoDeserializer
import serialization.DtoSerializer
import performance.logging.WifiSecurityHelper
import app.strings.StringUtils2

// type 0 reads a proxy, type 2 a single network; any other type reads the list of configured networks.
class WifiSettingsCodec(@JvmField val type: Int) : DtoDeserializer, DtoSerializer {

    /**
     * Any type other than 0 and 2 reads a network list, so networksCodec and spareCodec
     * deserialize the same way.
     */
    companion object {
        @JvmField
        val proxyCodec = WifiSettingsCodec(0)
        @JvmField
        val networksCodec = WifiSettingsCodec(1)
        @JvmField
        val networkCodec = WifiSettingsCodec(2)
        @JvmField
        val spareCodec = WifiSettingsCodec(3)
    }

    /**
     * Validation errors surface as DataTransferObjectException, except an unsupported network
     * type, which throws IllegalArgumentException.
     */
    override fun deserialize(dto: DataTransferObject): Any {
        when (type) {
            0 -> {
                val host = dto.getString("Host")
                val notNullOrEmpty = StringUtils2.isNullOrEmpty(host)
                // The variable holds true when the host is null or empty, which is the failing
                // case.
                if (notNullOrEmpty) {
                    throw DataTransferObjectException("Proxy host must be set properly!")
                }
                val port = dto.getInt("Port")
                if (port == 0) {
                    throw DataTransferObjectException("Proxy port must be set properly!")
                }
                val exclusionListString = dto.getString("ProxyBypass")
                // Splits ProxyBypass on commas and drops only trailing empty entries, so
                // "a.com,b.com," gives [a.com, b.com] while "a,,b" keeps an empty middle entry; an
                // empty or missing value gives a null list.
                val valueOf = if (StringUtils2.isNotNullOrEmpty(exclusionListString)) Arrays.asList(*exclusionListString!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()) else null
                ComponentHolder.instance.getComponent()
                val proxyConfiguration = WifiProxyConfigurationImpl(host, port, if (valueOf != null) Collections.unmodifiableList(valueOf) else null)
                return WifiNetworkProxyData(proxyConfiguration)
            }
            2 -> {
                val securityType = dto.getString("SecurityType")
                if (securityType == null) {
                    throw DataTransferObjectException("Wifi security type should not be null!")
                }
                try {
                    ComponentHolder.instance.getComponent()
                    val eapMethod = dto.getString("EapMethod")

                    // The PEAP and TTLS branches use the shared NetworkDataReader instances, while
                    // the other kinds get their reader from the network class.
                    val safeEnumValueOf = WifiSecurityHelper(25).findNetworkType(securityType, eapMethod)
                    val safeValueOf: DtoDeserializer = when (safeEnumValueOf) {
                        WifiNetworkType.Open -> {
                            OpenNetworkData.getReader()
                        }
                        WifiNetworkType.Wep -> {
                            WepWifiNetworkData.getReader()
                        }
                        WifiNetworkType.WpaPsk -> {
                            WpaPskNetworkData.getReader()
                        }
                        WifiNetworkType.WpaEapTls -> {
                            WpaEapTlsNetworkData.getReader()
                        }
                        WifiNetworkType.WpaEapPeap -> {
                            NetworkDataReader.peapReader
                        }
                        WifiNetworkType.WpaEapTtls -> {
                            NetworkDataReader.ttlsReader
                        }
                        else -> {
                            // Any network type not listed, including one findNetworkType may
                            // return for other security settings, is rejected here.
                            throw IllegalArgumentException("Wifi security type $safeEnumValueOf is not supported!")
                        }
                    }
                    return safeValueOf.deserialize(dto) as WifiNetworkData
                } catch (wifiConfigurationException: WifiConfigurationException) {
                    throw DataTransferObjectException(wifiConfigurationException)
                }
            }
            else -> {
                // A missing ConfiguredWifiNetworks array yields an empty list rather than an
                // error.
                val networksData = WifiNetworksData.newEmpty()
                val wifiNetworksData = dto.getArray("ConfiguredWifiNetworks")

                if (wifiNetworksData != null) {
                    val codec = networkCodec
                    val arraySize = wifiNetworksData.size()
                    for (i in 0 until arraySize) {
                        // Elements are read in array order through networkCodec, and one bad
                        // element throws and abandons the whole list.
                        networksData.mNetworks.add(codec.deserialize(wifiNetworksData.getObject(i)) as WifiNetworkData)
                    }
                }
                return networksData
            }
        }
    }

    /**
     * Ignores type and always casts value to WifiNetworkProxyData, writing the same Host, Port and
     * ProxyBypass keys the proxy reader expects; any other value throws ClassCastException.
     */
    override fun serialize(dto: MutableDataTransferObject, value: Any): MutableDataTransferObject {
        val wifiNetworkProxyData = value as WifiNetworkProxyData
        dto.setString("Host", wifiNetworkProxyData.mProxyConfiguration.getHost())
        dto.setInt("Port", wifiNetworkProxyData.mProxyConfiguration.getPort())
        dto.setString("ProxyBypass", wifiNetworkProxyData.mProxyConfiguration.getExclusionListAsString())
        return dto
    }
}
