// Stands in for the native method of the network state notifier (libapp_services.so, which no
// build of this project has): the state reaches the engine stand-in, app.handles.NativeLocator.
package com.norsavia.impl;

import app.handles.NativeLocator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NetworkStateNotifierBase.class)
public class ShadowNetworkStateNotifierBase {

    @Implementation
    protected void notifyNetworkStateNative(long handle, int state) {
        NativeLocator.networkState = state;
    }
}
