/*
 * Keeps an ordered list of configured Wi-Fi network settings and compares it with an earlier
 * snapshot. Instances come only from newEmpty or from, which converts wrappers into network data.
 * getChangesFrom sorts networks into added, changed and removed lists. writeToDto exports the list
 * as a DTO array, and serializeForHash feeds the same ordered list to the hash serializer.
 */
package com.evvania.libadminkit.settings.wifi

import com.google.common.base.Predicates

import dto.DtoDeserializer
import app.policy.Resettable
import com.google.common.collect.Collections2
import com.google.firebase.sessions.m_2
import com.dorrarex.components.dto.DataTransferObjectException
import com.dorrarex.components.dto.MutableDataTransferObject
import com.evvania.libadminkit.BinarySerializer
import com.evvania.libadminkit.HashSerializable
import java.io.Serializable
import java.util.Collections
import java.util.Objects
import app.wifi.model.WifiNetworkWrapper

class WifiNetworksData private constructor() : HashSerializable, Serializable, Resettable {

    @JvmField
    val mNetworks: MutableList<WifiNetworkData>

    init {
        mNetworks = ArrayList()
        reset()
    }

    val networks: List<WifiNetworkData>
        get() = Collections.unmodifiableList(mNetworks)

     /**
      * Each wrapper is converted through networkConverter and null results are filtered out, so
      * the list gains only converted networks, in wrapper order.
      */
     fun addNetworks(networks: List<WifiNetworkWrapper>) {
        mNetworks.addAll(
            Collections2.filter(
            Collections2.transform<WifiNetworkWrapper, WifiNetworkData?>(networks) { networkConverter.apply(it) as WifiNetworkData? },
            Objects.requireNonNull(Predicates.notNull<WifiNetworkData?>())
        ) as Collection<WifiNetworkData>)
    }

     fun addNetworks(networks: Collection<WifiNetworkData>) {
        mNetworks.addAll(networks)
    }

    /**
     * Added networks go to result.values, changed ones to result.keys and removed ones to
     * result.items. Added and changed networks are matched on ssid alone, while a removal check
     * also requires an equal securityType.
     */
    fun getChangesFrom(previous: WifiNetworksData, skipChangedPwdIfNew: Boolean): NetworkConfigLists {
        val result = NetworkConfigLists()

        // find changed and added items
        for (current in networks) {
            var added = true
            var isChanged = false

            for (old in previous.networks) {
                val oldSsid = old.ssid
                // An old entry with a null ssid never matches, so a current network with a null
                // ssid is always reported as added.
                if (oldSsid == null || oldSsid != current.ssid) continue

                added = false
                // a WPA PSK network always counts as changed when the flag is set
                isChanged = !(old.same(current) &&
                    (!skipChangedPwdIfNew || WpaPskNetworkData::class.java != current.javaClass))
                break
            }

            if (added) {
                result.values.add(current)
            } else if (isChanged) {
                result.keys.add(current)
            }
        }

        // find removed items
        for (old in previous.networks) {
            var isRemoved = true

            for (current in networks) {
                // Example: old and current share an ssid but differ in securityType; the first
                // loop finds the ssid and does not add current, yet here old still counts as
                // removed. Two null ssids do match here.
                if (old.ssid == current.ssid && current.securityType == old.securityType) {
                    isRemoved = false
                    break
                }
            }

            if (isRemoved) {
                result.items.add(old)
            }
        }

        return result
    }

    @Throws(DataTransferObjectException::class)
    fun <T : MutableDataTransferObject> writeToDto(dto: T): T {
        // The array size equals the list size, and each slot is filled by a network writing itself
        // into a fresh DTO object. The array is stored under the ConfiguredWifiNetworks key, and
        // the same dto is returned.
        val networksArray = dto.newArray(mNetworks.size)
        for (i in 0 until mNetworks.size) {
            networksArray.setObject(i, mNetworks[i].writeToDto(dto.newObject()))
        }
        dto.setArray("ConfiguredWifiNetworks", networksArray)

        return dto
    }

    override fun reset() {
        mNetworks.clear()
    }

    fun same(other: WifiNetworksData?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != WifiNetworksData::class.java) return false

        // The comparison is positional, so the same networks in another order are not same.
        return if (mNetworks.size != other.mNetworks.size) {
            false
        } else (0 until mNetworks.size)
            .firstOrNull { !mNetworks[it].same(other.mNetworks[it]) } == null
    }

    override fun serializeForHash(): ByteArray {
        val serializables = mNetworks.filterNotNull()
        return BinarySerializer.serialize(Collections.unmodifiableList(serializables))
    }

    companion object {
        private const val serialVersionUID: Long = -4168321871260257147

        @JvmField
        val networkConverter = m_2(14)

        @JvmStatic
        val reader: DtoDeserializer
            get() = WifiNetworksReaders.networksReader

        @JvmStatic
         fun newEmpty(): WifiNetworksData = WifiNetworksData()

        @JvmStatic
        fun from(networks: List<WifiNetworkWrapper>): WifiNetworksData = WifiNetworksData().apply {
            addNetworks(networks)
        }

    }
}
