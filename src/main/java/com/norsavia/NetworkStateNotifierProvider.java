package com.norsavia;

import app.core2.NetworkStateHandler;

import com.dorrarex.components.utils.annotations.NotObfuscated;
import com.norsavia.impl.NorsaViaImpl;
import com.norsavia.impl.NetworkStateNotifierBase;

import java.util.ArrayList;

/**
 * Lazily created singleton holding one NetworkStateHandler. The notifier itself is owned by
 * NorsaViaImpl.
 */
@NotObfuscated
public final class NetworkStateNotifierProvider {

    public static volatile NetworkStateNotifierProvider _instance;

    public final ArrayList<NetworkStateHandler> handlers;

    public NetworkStateNotifierProvider() {
        ArrayList<NetworkStateHandler> list = new ArrayList<>();
        list.add(new NetworkStateHandler());
        handlers = list;
    }

    public static NetworkStateNotifierProvider getInstance() {
        // Double-checked locking. The volatile field makes the fully built instance visible to
        // other threads.
        if (_instance == null) {
            synchronized (NetworkStateNotifierProvider.class) {
                if (_instance == null) {
                    _instance = new NetworkStateNotifierProvider();
                }
            }
        }
        return _instance;
    }

    public NetworkStateNotifierBase getNetworkStateNotifier() {
        return NorsaViaImpl.getInstance().networkNotifier;
    }
}
