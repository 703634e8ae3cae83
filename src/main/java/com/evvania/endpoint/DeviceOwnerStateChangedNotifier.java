package com.evvania.endpoint;

import java.util.Set;

import javax.inject.Provider;

/**
 * Tells the parts of the app that act on device-owner rights that the app now runs as device
 * owner. {@link DeviceAdminService} tells the listeners once per process and sets {@link #notified}
 * before the first of them runs.
 */
public final class DeviceOwnerStateChangedNotifier {

    /** A part of the app that starts or refreshes its device-owner work when the state changes. */
    public interface Listener {
        void onDeviceOwnerStateChanged();
    }

    /** True once the listeners of this process have been told. */
    public volatile boolean notified;

    public final Provider<Set<Listener>> listeners;

    public DeviceOwnerStateChangedNotifier(Provider<Set<Listener>> listeners) {
        this.listeners = listeners;
    }
}
