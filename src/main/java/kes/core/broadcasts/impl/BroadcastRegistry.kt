package kes.core.broadcasts.impl

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import app.logging.Logger2
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Holds the app's runtime broadcast receivers and the callbacks that listen for single actions.
 *
 * Callbacks added with [register] don't get a receiver of their own: the long-lived receivers that
 * [PersistentReceiversController] registers here (screen on/off, user present, media mount, locale)
 * hand each intent to [dispatch], which reaches every callback of the intent's action.
 */
class BroadcastRegistry(context: Context) {

    private val context: Context = context.applicationContext ?: context
    private val callbacks = ConcurrentHashMap<String, CopyOnWriteArrayList<BroadcastCallback>>()
    private val registrations = LinkedHashMap<BroadcastReceiver, Registration>()

    init {
        current = this
    }

    /** A callback is kept once per action; adding it again changes nothing. */
    fun register(action: String, callback: BroadcastCallback) {
        callbacks.getOrPut(action) { CopyOnWriteArrayList() }.addIfAbsent(callback)
    }

    fun unregister(action: String, callback: BroadcastCallback) {
        callbacks[action]?.remove(callback)
    }

    /** Hands the intent to the callbacks of its action, in the order they were registered. */
    fun dispatch(intent: Intent) {
        val action = intent.action ?: return
        val listeners = callbacks[action] ?: return
        for (listener in listeners) {
            try {
                listener.onReceive(intent)
            } catch (e: RuntimeException) {
                Logger2.error("BroadcastRegistry", e)
            }
        }
    }

    /** Registers [receiver] for [actions]; with a [scheme], only intents whose data has it match. */
    @Synchronized
    fun registerForActions(
        receiver: BroadcastReceiver,
        actions: Array<String>,
        scheme: String?,
        exported: Boolean,
    ) {
        val filter = IntentFilter()
        for (action in actions) {
            filter.addAction(action)
        }
        if (scheme != null) {
            filter.addDataScheme(scheme)
        }
        registerForFilter(receiver, filter, exported)
    }

    /** A receiver registered again replaces its earlier registration. */
    @Synchronized
    fun registerForFilter(receiver: BroadcastReceiver, filter: IntentFilter, exported: Boolean) {
        if (registrations.containsKey(receiver)) {
            unregisterReceiver(receiver)
        }
        val flags = if (exported) ContextCompat.RECEIVER_EXPORTED else ContextCompat.RECEIVER_NOT_EXPORTED
        ContextCompat.registerReceiver(context, receiver, filter, flags)
        registrations[receiver] = Registration(filter, exported)
    }

    /**
     * Adds [action] to the filter [receiver] was registered with, and registers it again with the
     * wider filter. A receiver not registered here is left alone.
     */
    @Synchronized
    fun addAction(action: String, receiver: BroadcastReceiver) {
        val registration = registrations[receiver] ?: return
        if (registration.filter.hasAction(action)) return
        registration.filter.addAction(action)
        registerForFilter(receiver, registration.filter, registration.exported)
    }

    @Synchronized
    fun unregisterAll() {
        for (receiver in registrations.keys.toList()) {
            unregisterReceiver(receiver)
        }
        registrations.clear()
    }

    private fun unregisterReceiver(receiver: BroadcastReceiver) {
        try {
            context.unregisterReceiver(receiver)
        } catch (e: IllegalArgumentException) {
            Logger2.error("BroadcastRegistry", e)
        }
        registrations.remove(receiver)
    }

    private class Registration(val filter: IntentFilter, val exported: Boolean)

    companion object {
        /** The registry the persistent receivers hand their intents to: the last one made. */
        @Volatile
        internal var current: BroadcastRegistry? = null
    }
}
