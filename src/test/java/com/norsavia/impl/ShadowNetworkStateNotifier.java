// Stands in for the native method of the network state notifier (libapp_services.so, which no
// build of this project has): the state reaches the engine stand-in, app.handles.NativeLocator.
package com.norsavia.impl;

import app.handles.NativeLocator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NetworkStateNotifier.class)
public class ShadowNetworkStateNotifier {

    @Implementation
    protected void notifyKsn(int nativePointer, int state) {
        NativeLocator.networkState = state;
    }
}
