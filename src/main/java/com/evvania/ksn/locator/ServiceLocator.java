/*
 * Process-wide Java wrapper around a native locator object addressed by an int handle. init()
 * builds SystemSettings, then the constructor passes them, with network state, proxy data and the
 * config location, to native init; a zero handle aborts with a RuntimeException. getInstance()
 * throws until init() has run, and later init calls are ignored. The handle is released in
 * finalize, and lockKsnConfigs pairs with unlockKsnConfigs, which clears the stored lock handle.
 */
package com.evvania.ksn.locator;

import android.content.Context;

import com.dorrarex.components.interfaces.NativeEnvironment;
import com.norsavia.impl.NorsaViaImpl;
import com.norsavia.impl.NetworkStateNotifier;
import com.norsavia.impl.ProxyAuth;
import com.norsavia.impl.ProxyData;
import com.norsavia.internal.ServiceLocatorStatusProvider;

import java.io.IOException;

/**
 * Wrapper around native implementation of the locator service
 */
public final class ServiceLocator implements ProxySettingsObserver, NativeEnvironment {
    /**
     * volatile so that getInstance, which is not synchronized, sees the instance published by the
     * synchronized init.
     */
    private volatile static ServiceLocator sSelf;
    private final int mLocatorPointer;
    /**
     * Zero means no lock is held; lockKsnConfigs sets it and unlockKsnConfigs resets it.
     */
    private int mKsnConfigsLockPointer;

	private ServiceLocator(SystemSettings settings, Context context, String ksnConfigsDir, int ksnConfigsType) {
        mLocatorPointer = init(settings, NetworkStateNotifier.getNetworkState(context).getNativeIndex(),
                NorsaViaImpl.getInstance().getProxyData(),
                NorsaViaImpl.getInstance().getProxyAuth(), ksnConfigsDir, ksnConfigsType);
        if (mLocatorPointer == 0) {
            throw new RuntimeException("Failed to initialize ServiceLocator");
        }
        // The status provider receives the handle only after the zero check has passed.
        ServiceLocatorStatusProvider.getInstance().handleInit(mLocatorPointer);
	}

    private static native void addEnvironmentVariable(int handle, String name, String value);

    public static ServiceLocator getInstance() {
        if (sSelf == null) {
            throw new IllegalStateException("ServiceLocator was not initialized");
        }
        return sSelf;
    }

    private static native int init(SystemSettings systemSettings, int networkState, ProxyData proxyData, ProxyAuth proxyAuth, String alveBexDir, int ksnConfigsType);

    public static synchronized void init(Context context, String dataDir, String productType, String productVersion, int partnerNumber,
                                         String cloudTmpDir, int mode, boolean isSandbox) {
        // Only the first call takes effect; later calls with different arguments are ignored and
        // keep the first configuration.
        if (sSelf == null) {
            SystemSettings.init(context, dataDir, productType, productVersion, partnerNumber);
            sSelf = new ServiceLocator(SystemSettings.getInstance(), context, cloudTmpDir, mode);
        }
    }

    private static native int lockKsnConfigs(int locatorPointer) throws IOException;

    private static native void release(int locatorPointer);

    private static native int unlockKsnConfigs(int lockPointer);

    private static native void updateProxySettings(int handle, String proxyServer, int proxyPort);

    private static native void updateSettings(int handle);

    @Override
    public void addEnvironmentVariable(String name, String value) {
        // Rejects nulls before they reach native code.
        if (name == null || value == null) {
            throw new IllegalArgumentException("Neither key nor value can be null");
        }
        addEnvironmentVariable(mLocatorPointer, name, value);
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            release(mLocatorPointer);
        } finally {
            super.finalize();
        }
    }

    @Override
    public int getNativePointer() {
        return mLocatorPointer;
    }

    public SystemSettings getSettings() {
        return SystemSettings.getInstance();
    }

    public boolean lockKsnConfigs() {
        try {
            // On IOException the previous lock handle stays in place, and the failure is reported
            // only by returning false.
            mKsnConfigsLockPointer = lockKsnConfigs(mLocatorPointer);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onProxyChange(String host, int port) {
        updateProxySettings(mLocatorPointer, host, port);
    }

    public void unlockKsnConfigs() {
        // Unlocking twice, or without a lock, does nothing because the handle is zeroed after
        // release.
        if (mKsnConfigsLockPointer != 0) {
            unlockKsnConfigs(mKsnConfigsLockPointer);
            mKsnConfigsLockPointer = 0;
        }
    }

    public void updateSettings() throws Exception {
        updateSettings(mLocatorPointer);
    }
}
