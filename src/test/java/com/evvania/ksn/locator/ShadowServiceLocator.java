// Stands in for the native methods of the service locator (libapp_services.so, which no build of
// this project has): each hands on to the locator of the engine stand-in, app.handles.NativeLocator.
package com.evvania.ksn.locator;

import app.handles.NativeLocator;

import com.norsavia.impl.ProxyAuth;
import com.norsavia.impl.ProxyData;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;

@Implements(ServiceLocator.class)
public class ShadowServiceLocator {

    @Implementation
    protected static int init(SystemSettings systemSettings, int networkState, ProxyData proxyData, ProxyAuth proxyAuth,
                              String alveBexDir, int ksnConfigsType) {
        return NativeLocator.init(alveBexDir, ksnConfigsType);
    }

    @Implementation
    protected static void addEnvironmentVariable(int handle, String name, String value) {
        NativeLocator.get(handle).environment.put(name, value);
    }

    @Implementation
    protected static int lockKsnConfigs(int locatorPointer) throws IOException {
        return NativeLocator.get(locatorPointer).lockKsnConfigs();
    }

    @Implementation
    protected static void release(int locatorPointer) {
        NativeLocator.release(locatorPointer);
    }

    @Implementation
    protected static int unlockKsnConfigs(int lockPointer) {
        return NativeLocator.unlockKsnConfigs(lockPointer);
    }

    @Implementation
    protected static void updateProxySettings(int handle, String proxyServer, int proxyPort) {
        NativeLocator locator = NativeLocator.get(handle);
        locator.proxyServer = proxyServer;
        locator.proxyPort = proxyPort;
    }

    @Implementation
    protected static void updateSettings(int handle) {
        NativeLocator.get(handle).settingsUpdates++;
    }
}
