/*
 * Keeps the current network state for one native handle and passes each change first to native
 * code, then to the registered Java listeners. Subclasses implement start(). The listener set has
 * its own lock, separate from the object lock that getNetworkState and setNetworkState take.
 */
package com.norsavia.impl;

import com.dorrarex.components.interfaces.NetworkStateNotifierInterface;

import network.NetworkStateListener;

import java.util.HashSet;

public abstract class NetworkStateNotifierBase {
    public volatile NetworkStateNotifierInterface.NetworkState networkState;
    public final long nativeHandle;
    public final HashSet listeners = new HashSet();

    public NetworkStateNotifierBase(long handle) {
        this.nativeHandle = handle;
    }

    public abstract void start();

    public synchronized NetworkStateNotifierInterface.NetworkState getNetworkState() {
        return this.networkState;
    }

    /**
     * Does nothing when the state is unchanged, unless forceNotification is set. Native code is
     * told first. Then a snapshot of the listeners is copied under the set's lock, so the
     * callbacks run without that lock and a listener may add or remove listeners from inside its
     * callback.
     */
    public final synchronized void setNetworkState(NetworkStateNotifierInterface.NetworkState newValue2, boolean forceNotification) {
        if (forceNotification || this.networkState != newValue2) {
            this.networkState = newValue2;
            notifyNetworkStateNative(this.nativeHandle, this.networkState.getNativeIndex());
            NetworkStateListener[] listeners2 = null;
            synchronized (this.listeners) {
                if (!this.listeners.isEmpty()) {
                    listeners2 = (NetworkStateListener[]) this.listeners.toArray(new NetworkStateListener[0]);
                }
            }
            if (listeners2 != null) {
                for (NetworkStateListener listener : listeners2) {
                    listener.onNetworkStateChanged(this.networkState);
                }
            }
            return;
        }
    }

    public final void addListener(NetworkStateListener listener) {
        synchronized (this.listeners) {
            this.listeners.add(listener);
        }
    }

    public final void removeListener(NetworkStateListener listener) {
        synchronized (this.listeners) {
            this.listeners.remove(listener);
        }
    }

    private native void notifyNetworkStateNative(long j, int i);
}
