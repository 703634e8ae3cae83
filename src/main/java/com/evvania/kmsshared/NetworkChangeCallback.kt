/*
 * Passes system network events to a NetworkStateListenerImpl. On a capability change, it records
 * the Wi-Fi network's handle and ID on the owner and emits the internet flag into the owner's
 * flow. Loss events go to the owner's onNetworkLost.
 */
package com.evvania.kmsshared

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.wifi.WifiInfo

/**
 * The flag asks for location-sensitive fields to be included in the capabilities this callback
 * receives.
 */
class NetworkChangeCallback(val owner: NetworkStateListenerImpl) :
    ConnectivityManager.NetworkCallback(ConnectivityManager.NetworkCallback.FLAG_INCLUDE_LOCATION_INFO) {

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            owner.networkHandle = network.networkHandle
            val transportInfo = networkCapabilities.transportInfo
            // Transport info that is not a WifiInfo sets the ID to -1.
            owner.networkId = if (transportInfo is WifiInfo) transportInfo.networkId else -1
        }
        val hasInternet = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // tryEmit does not suspend. With the owner's one-slot DROP_OLDEST buffer, a burst keeps
        // only the newest value.
        owner.networkStateFlow.tryEmit(hasInternet)
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        NetworkStateListenerImpl.onNetworkLost(owner, network)
    }
}
