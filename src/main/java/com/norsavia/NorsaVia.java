package com.norsavia;

import android.content.Context;

import com.dorrarex.components.utils.annotations.NotObfuscated;
import com.dorrarex.components.utils.annotations.PublicAPI;
import com.norsavia.impl.NorsaViaImpl;
import com.norsavia.license.LicenseFactoryImpl;
import com.norsavia.license.SdkLicense;
import com.norsavia.sdkstatus.SdkStatus;
import com.norsavia.shared.iface.ServiceStateStorage;

import java.io.File;
import java.io.IOException;

/**
 * This class represents an entry point of NorsaVia.
 */
@PublicAPI
public final class NorsaVia {
    /**
     * Written only inside the synchronized init methods; volatile lets unsynchronized readers see
     * the latest value.
     */
    private static volatile boolean sInitialized = false;

    public static File getPathToBases() {
        return NorsaViaImpl.getInstance().getPathToBases();
    }

    /**
     * Provides version of SDK.
     *
     * @return Version of SDK.
     */
    public static String getSdkVersion() {
        return NorsaViaImpl.getInstance().getSdkVersion();
    }

    /**
     * Returns a <tt>SdkLicense</tt> object. This object contains information about SDK license.
     *
     * @return Object that contains information about SDK license.
     */
    public static SdkLicense getLicense() {
        return LicenseFactoryImpl.getLicense();
    }

    /**
     * Get the hash of the hardware identifier.
     *
     * @return Hash of hardware identifier.
     */
    public static String getHashOfHardwareId() {
        return NorsaViaImpl.getInstance().getHashOfHardwareId();
    }

    /**
     * Request current SDK status.
     *
     * @return Current SDK status.
     */
    public static SdkStatus requestSdkStatus() {
        return NorsaViaImpl.getInstance().requestSdkStatus();
    }

    /**
     * Initializes the SDK once; later calls do nothing.
     *
     * @deprecated Use {@link #initSafe(android.content.Context, java.io.File, com.norsavia.shared.iface.ServiceStateStorage, int)} instead.
     */
    @Deprecated
    public static void init(Context context, File basesInputDir, final ServiceStateStorage sdkServicePersistentFilesDir, int maxReadSize) {
        // A null process name is passed on to initAll.
        NorsaVia.init(context, basesInputDir, sdkServicePersistentFilesDir, maxReadSize, null);
    }

    /**
     * Initializes the SDK once; later calls do nothing. An {@link IOException} during
     * initialization is rethrown as a {@link RuntimeException}.
     *
     * @deprecated Use {@link #initSafe(android.content.Context, java.io.File, com.norsavia.shared.iface.ServiceStateStorage, int, String)} instead.
     */
    @Deprecated
    public static synchronized void init(Context context, File basesInputDir, final ServiceStateStorage sdkServicePersistentFilesDir, int maxReadSize, String processName) {
        // Both init and initSafe lock NorsaVia.class and share this flag, so after one succeeds
        // every later call to either does nothing.
        if (!sInitialized) {
            try {
                NorsaViaImpl.getInstance().initAll(context, basesInputDir, sdkServicePersistentFilesDir, maxReadSize, processName);
            } catch (IOException e) {
                // The flag stays false when initAll throws, so a later call retries
                // initialization.
                throw new RuntimeException("Failed to extract bases", e);
            }

            sInitialized = true;
        }
    }

    /**
     * @see com.norsavia.NorsaVia#init(android.content.Context, java.io.File, com.norsavia.shared.iface.ServiceStateStorage, int)
     */
    public static void initSafe(Context context, File basesInputDir, final ServiceStateStorage sdkServicePersistentFilesDir, int maxReadSize) throws IOException {
        // A null process name is passed on to initAll.
        NorsaVia.initSafe(context, basesInputDir, sdkServicePersistentFilesDir, maxReadSize, null);
    }

    /**
     * @see com.norsavia.NorsaVia#init(android.content.Context, java.io.File, com.norsavia.shared.iface.ServiceStateStorage, int, String)
     */
    public static synchronized void initSafe(Context context, File basesInputDir, final ServiceStateStorage sdkServicePersistentFilesDir, int maxReadSize, String processName) throws IOException {
        if (!sInitialized) {
            // An IOException propagates before the flag is set, so the caller may retry.
            NorsaViaImpl.getInstance().initAll(context, basesInputDir, sdkServicePersistentFilesDir, maxReadSize, processName);
            sInitialized = true;
        }
    }

    /**
     * Allows to set listener for Http-proxy auth requests.
     * @param listener Listener.
     */
    public static void setProxyAuthListener(ProxyAuthRequestListener listener) {
        NorsaViaImpl.getInstance().setAuthListener(listener);
    }

    /**
     * Allows host to programmatically provide login and password for Http-proxy auth requests.
     */
    public static void setProxyAuthCredentials(String login, String password) {
        NorsaViaImpl.getInstance().provideProxyAuthCredentials(login, password);
    }

    /**
     * Enables or disables automatic SDK restart.
     */
    @NotObfuscated
    private static void setSdkAutoRestartEnabled(boolean value) {
        NorsaViaImpl.getInstance().setAutoRestartEnabled(value);
    }
}
