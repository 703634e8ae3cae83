/*
 * Answers whether the device has internet access and whether it is on Wi-Fi. Each call asks
 * ConnectivityManager about the active network, and nothing is cached. On API 23+ it reads
 * NetworkCapabilities. Older versions fall back to the deprecated NetworkInfo, and isConnected
 * simply delegates to isNetworkAvailable.
 */
package com.evvania.kmsshared

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

class NetworkAvailabilityChecker(
    val context: Context,
) : ConnectionStateHolder, SettingsStore {

    /** The device counts as connected while it has a network with internet access. */
    override fun isConnected(): Boolean = isNetworkAvailable()

    override fun isNetworkAvailable(): Boolean {
        // If the system service is missing, the method reports false instead of failing.
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                ?: return false

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val capabilities =
                connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            // Returns false when there is no active network or no capabilities. Only the INTERNET
            // capability is tested.
            capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
        } else {
            @Suppress("DEPRECATION")
            val activeNetwork = connectivityManager.activeNetworkInfo
            // The old network info must report both available and connected.
            activeNetwork?.isAvailable == true && activeNetwork.isConnected
        }
    }

    override fun isWifiConnected(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            // Needs both the Wi-Fi transport and the INTERNET capability, so a Wi-Fi network
            // without internet gives false.
            if (connectivityManager != null) {
                val activeNetwork = connectivityManager.activeNetwork
                val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
                // 检查 Wi-Fi 传输，并确保网络具备互联网能力
                capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true &&
                        capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            } else {
                false
            }
        } else {
            // 兼容旧的检查方式
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            if (connectivityManager != null) {
                @Suppress("DEPRECATION")
                val activeNetwork = connectivityManager.activeNetworkInfo
                // This path also accepts a network that is still connecting. The API 23+ path
                // looks only at transport and capability.
                activeNetwork != null &&
                        (activeNetwork.type == ConnectivityManager.TYPE_WIFI ||
                                activeNetwork.type == 6) && // TYPE_WIMAX
                        activeNetwork.isConnectedOrConnecting

            } else {
                false
            }
        }
    }

}
