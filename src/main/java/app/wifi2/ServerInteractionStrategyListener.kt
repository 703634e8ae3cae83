/*
 * Adapts WifiSettingsMonitor to the event-handler interface: onEvent runs a pending Wi-Fi resync
 * when the server interaction strategy changes. getFunctionDelegate describes the listener as a
 * reference to the monitor's one-argument handler, and equals and hashCode compare listeners by
 * that reference.
 */
package app.wifi2

import app.serverflow.ServerInteractionStrategyChanged
import com.evvania.events.EventHandler
import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.FunctionReferenceImpl

public class ServerInteractionStrategyListener(val monitor : WifiSettingsMonitor) : EventHandler, FunctionAdapter {


    /**
     * Only a ServerInteractionStrategyChanged acts; every other event of the repository is ignored.
     */
    override fun onEvent(ev: Any) {
        if (ev is ServerInteractionStrategyChanged) {
            val interactor = monitor.wifiManagerInteractor
            // Resync only once for a pending request; syncNetworks clears the pending flag.
            if (interactor.pending) {
                interactor.syncNetworks()
            }
        }
    }

    override fun getFunctionDelegate(): Function<*> {
        return FunctionReferenceImpl(1, monitor, WifiSettingsMonitor::class.java, "onServerInteractionStrategyEvent", "onServerInteractionStrategyEvent(Lcom/evvania/libadminkit/flow/ServerInteractionStrategyEvent;)V", 0)
    }

    /**
     * Any EventHandler that is also a FunctionAdapter compares equal when its delegate is equal,
     * so two separate listener objects over the same monitor match.
     */
    override fun equals(other: Any?): Boolean {
        if (other is EventHandler && other is FunctionAdapter) {
            return getFunctionDelegate().equals((other as FunctionAdapter).getFunctionDelegate())
        }
        return false
    }

    override fun hashCode(): Int {
        return this.getFunctionDelegate().hashCode()
    }

}
