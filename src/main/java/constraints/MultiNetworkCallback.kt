/*
 * Handles ConnectivityManager callbacks for three kinds of owner, chosen by the type given at
 * construction. Type 0 re-reads a WorkManager ConstraintTracker's system state when a network is
 * lost or its capabilities change. Type 1 maps capabilities to a NetworkState on a
 * NetworkStateNotifier through handleCapabilities. Any other type hands lost networks and
 * internet-capability changes to a NetworkStateListenerImpl. For callbacks a type does not handle,
 * the base NetworkCallback method runs.
 */
package constraints

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import androidx.work.Logger
import androidx.work.impl.constraints.trackers.ConstraintTracker
import com.dorrarex.components.interfaces.NetworkStateNotifierInterface.NetworkState
import com.norsavia.impl.NetworkStateNotifierBase
import com.evvania.kmsshared.NetworkStateListenerImpl
import app.scheduler.NetworkStateNotifier

/**
 * The type picks what the owner must be: 0 a ConstraintTracker, 1 a NetworkStateNotifier,
 * anything else a NetworkStateMonitor. A mismatched owner fails the cast.
 */
class MultiNetworkCallback(private val owner: Any, private val type: Int) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        when (type) {
            1 -> {
                // getNetworkCapabilities can return null for a network the system no longer knows.
                // handleCapabilities reports that case as Disconnected.
                val capability: NetworkCapabilities? = (owner as NetworkStateNotifier).context.getSystemService(Context.CONNECTIVITY_SERVICE).let { it as ConnectivityManager }.getNetworkCapabilities(network)
                handleCapabilities(capability)
            }
            else -> {
                super.onAvailable(network)
            }
        }


    }

    override fun onLost(network: Network) {
        when (type) {
            0 -> {
                Logger.get().debug(Logger.tagWithPrefix("NetworkStateTracker"), "Network connection lost")
                @Suppress("UNCHECKED_CAST")
                val tracker = owner as ConstraintTracker<Any?>
                // The tracker works out the new state itself rather than using the callback's
                // data. Assigning it publishes the value to the tracker's listeners.
                tracker.state = tracker.readSystemState()
            }
            1 -> {
                (owner as NetworkStateNotifier).setNetworkState(NetworkState.Disconnected, false)
            }
            else -> {
                super.onLost(network)
                // The base method runs first, then the owner is told which network was lost.
                NetworkStateListenerImpl.onNetworkLost(owner as NetworkStateListenerImpl, network)
            }
        }
    }

    override fun onCapabilitiesChanged(
        network: Network,
        networkCapabilities: NetworkCapabilities
    ) {
        // The type 0 and type 1 branches update the owner's state directly. Other owners receive
        // only whether the network has internet capability, pushed through tryEmit without
        // suspending.
        when (type) {
            0 -> {
                Logger.get().debug(Logger.tagWithPrefix("NetworkStateTracker"), "Network capabilities changed: $networkCapabilities")
                @Suppress("UNCHECKED_CAST")
                val tracker = owner as ConstraintTracker<Any?>
                tracker.state = tracker.readSystemState()
            }
            1 -> {
                handleCapabilities(networkCapabilities)
            }
            else -> {
                (owner as NetworkStateListenerImpl).networkStateFlow.tryEmit(networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET))
            }
        }
    }

    fun handleCapabilities(capabilities: NetworkCapabilities?) {
        val stateNotifier: NetworkStateNotifierBase = owner as NetworkStateNotifier
        // Internet plus not-metered maps to ConnectedWIFI and internet alone maps to
        // ConnectedMobile. A metered Wi-Fi network therefore counts as mobile, and no internet or
        // null capabilities count as Disconnected.
        if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            stateNotifier.setNetworkState(
                if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)) {
                    NetworkState.ConnectedWIFI
                } else {
                    NetworkState.ConnectedMobile
                }, false
            )
        } else {
            stateNotifier.setNetworkState(NetworkState.Disconnected, false)
        }
    }
}
