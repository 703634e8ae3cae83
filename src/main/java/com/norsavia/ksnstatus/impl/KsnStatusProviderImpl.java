package com.norsavia.ksnstatus.impl;

import com.dorrarex.components.utils.annotations.NotObfuscated;
import com.evvania.ksn.locator.ServiceLocator;

import java.util.HashSet;
import java.util.Iterator;

import ksn.KsnStatusListener;

/**
 * Forwards native KSN status callbacks to Java listeners. Every listener access is synchronized on
 * this instance.
 */
public final class KsnStatusProviderImpl {
    public static volatile KsnStatusProviderImpl instance;
    public final HashSet listeners;

    public KsnStatusProviderImpl() {
        this.listeners = new HashSet();
        // A false result from native init aborts construction, so no instance exists without an
        // initialized native provider.
        if (!initKsnProvider(ServiceLocator.getInstance().getNativePointer())) {
            throw new RuntimeException("KsnStatusProvider native initialization failed");
        }
    }

    // The native layer is subscribed only while at least one listener is registered.
    public final synchronized void addListener(KsnStatusListener listener) {
        if (this.listeners.isEmpty()) {
            subscribeJni();
        }
        this.listeners.add(listener);
    }

    /**
     * Called from native code. Callbacks hold the same lock as add and remove, so a listener that
     * blocks here also blocks registration.
     */
    @NotObfuscated
    private synchronized void onKsnAvailable(boolean available) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((KsnStatusListener) it.next()).onKsnAvailabilityChanged(available);
        }
    }

    @NotObfuscated
    private synchronized void onKsnRoutesChanged() {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((KsnStatusListener) it.next()).getClass();
        }
    }

    @NotObfuscated
    private synchronized void onKsnStatDataChanged() {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((KsnStatusListener) it.next()).getClass();
        }
    }

    public final synchronized void removeListener(KsnStatusListener listener) {
        boolean remove = this.listeners.remove(listener);
        // Unsubscribes only when this call emptied the set. Removing an unknown listener from an
        // empty set does not unsubscribe a second time.
        if (this.listeners.isEmpty() && remove) {
            unsubscribeJni();
        }
    }

    private native boolean initKsnProvider(long nativeHandle);

    private native boolean subscribeJni();

    private native boolean unsubscribeJni();
}
