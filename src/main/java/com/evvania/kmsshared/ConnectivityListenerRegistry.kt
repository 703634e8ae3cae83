/*
 * Keeps a list of connectivity listeners without duplicates. It passes each online/offline change
 * to all of them as a single ConnectivityState.
 */
package com.evvania.kmsshared

import java.util.concurrent.CopyOnWriteArrayList

/**
 * 一个线程安全的实现，用于管理 ConnectivityListener 列表。
 */
class ConnectivityListenerRegistry() : ConnectivityStateNotifier {

    /**
     * Iteration runs over a snapshot, so listeners can be added or removed while a notification is
     * going out.
     */
    val listeners = CopyOnWriteArrayList<ConnectivityListener>()

    override fun addListener(listener: ConnectivityListener) {
        // A listener that is already registered is ignored, so it gets one call per change.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    override fun removeListener(listener: ConnectivityListener) {
        listeners.remove(listener)
    }

    override fun onNetworkOnlineStateChanged(online: Boolean) {
        // One state object is shared by every listener.
        val state = ConnectivityState(online)
        for (listener in listeners) {
            listener.onConnectivityStateChanged(state)
        }
    }
}
