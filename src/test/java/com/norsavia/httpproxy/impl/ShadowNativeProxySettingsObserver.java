// Stands in for the native methods of the proxy settings observer (libapp_services.so, which no
// build of this project has): the proxy and its credentials go to the service locator of the
// engine stand-in, app.handles.NativeLocator, whose handle the observer is made on.
package com.norsavia.httpproxy.impl;

import app.handles.NativeLocator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NativeProxySettingsObserver.class)
public class ShadowNativeProxySettingsObserver {

    @Implementation
    protected static long initNative(long nativeHandle, ProxyAuth proxyAuth, String host, int port) {
        updateNative(nativeHandle, host, port);
        return nativeHandle;
    }

    @Implementation
    protected static void setEndpointCredentials(long nativeHandle, String login, String password) {
        NativeLocator locator = NativeLocator.get((int) nativeHandle);
        locator.proxyLogin = login;
        locator.proxyPassword = password;
        locator.credentialsRequested = false;
    }

    @Implementation
    protected static void cancelEndpointCredentialsRequest(long nativeHandle) {
        NativeLocator.get((int) nativeHandle).credentialsRequested = false;
    }

    @Implementation
    protected static void updateNative(long nativeHandle, String host, int port) {
        NativeLocator locator = NativeLocator.get((int) nativeHandle);
        locator.proxyServer = host;
        locator.proxyPort = port;
    }
}
