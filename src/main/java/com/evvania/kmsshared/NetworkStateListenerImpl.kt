/*
 * Tracks whether the device has a Wi-Fi or cellular network and reports online or offline changes
 * to connectivityStateNotifier. init launches a collector on scope and registers a network
 * callback with ConnectivityManager; callbacks push Booleans into networkStateFlow, and the
 * collector forwards only changed values. networkHandle and networkId hold the tracked network,
 * which onNetworkLost clears when that network goes away.
 */
package com.evvania.kmsshared

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiManager
import android.os.Build
import constraints.MultiNetworkCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineDispatcher
class NetworkStateListenerImpl(
    val application: Application,
    dispatcher: CoroutineDispatcher,
    @JvmField val networkAvailable: ConnectionStateHolder,
    @JvmField val connectivityStateNotifier: ConnectivityStateNotifier,
) {

    var networkHandle = -1L

    @Volatile
    var networkId = -1

    /**
     * No replay and one extra slot with DROP_OLDEST, so tryEmit never suspends or fails; values
     * emitted while nothing collects are lost.
     */
    val networkStateFlow: MutableSharedFlow<Boolean> = MutableSharedFlow(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the whole scope.
     */
    val scope = CoroutineScope(
        dispatcher +
                SupervisorJob()
    )

    val connectivityManager: ConnectivityManager?
        get() {
            // Looked up on every access; when it is null, init returns before launching the
            // collector or registering any callback.
            return application.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        }

    /**
     * Returns the ID of the current network the device is connected to.
     */
    val currentNetworkId: Int
        get() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                return networkId
            } else {
                // Falls back to -1 when the Wi-Fi service or its connection info is unavailable.
                return (application.getSystemService(Context.WIFI_SERVICE) as? WifiManager)?.connectionInfo?.networkId
                    ?: -1
            }
        }

    fun init() {
        val connectivityManager = this.connectivityManager ?: return
        // 使用协程来处理异步事件，实时更新网络状态
        scope.launch {
            val events = networkStateFlow.asSharedFlow()
            // Repeats are dropped, so emissions false, false, true reach the notifier as false,
            // true.
            events.distinctUntilChanged().collect {
                connectivityStateNotifier.onNetworkOnlineStateChanged(it)
            }
        }
        // 构建一个请求，关注 Wi-Fi 和蜂窝网络。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            connectivityManager.registerNetworkCallback(
                NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                    .build(),
                NetworkChangeCallback(this)
            )
        } else {
            connectivityManager.registerNetworkCallback(
                NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                    .build(),
                MultiNetworkCallback(this, 2)
            )
        }
    }

    companion object {

        @JvmStatic
        fun onNetworkLost(owner: NetworkStateListenerImpl, network: Network) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (network.networkHandle == owner.networkHandle) {
                    owner.networkId = -1
                }
                val activeNetwork =
                    owner.connectivityManager?.activeNetwork
                // Reports offline only if no network remains active or the lost one is still
                // active; losing handle 100 while 200 is active emits nothing.
                if (activeNetwork == null || activeNetwork.networkHandle == network.networkHandle) {
                    owner.networkStateFlow.tryEmit(false)
                }
            } else {
                // Below M, a missing network info counts as disconnected and emits false.
                @Suppress("DEPRECATION")
                val isConnected =
                    owner.connectivityManager?.activeNetworkInfo?.isConnectedOrConnecting
                        ?: false
                if (!isConnected) {
                    owner.networkStateFlow.tryEmit(false)
                }
            }
        }
    }
}
