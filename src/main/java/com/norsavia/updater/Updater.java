package com.norsavia.updater;

import android.content.Context;

import com.dorrarex.components.utils.annotations.PublicAPI;
import com.norsavia.impl.NorsaViaImpl;
import com.norsavia.impl.ProxySettingsProvider;
import com.norsavia.license.SdkLicenseViolationException;

import java.net.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * A wrapper class for the Updater.
 * The other classes from the <i>updater</i> package shouldn't be used.
 * The updater receives updates of the Bases and the Root Detector.
 * <p/>
 * <p>The default configuration of the Updater depends on the proxy settings.
 * <p/>
 */
@PublicAPI
public final class Updater {

    // Updater objects, keyed by transport class
    private static final Map<Class<? extends UpdateTransport>, Updater> CACHE
            = new HashMap<>();

    private final UpdaterImpl mUpdater;

    private Updater(final UpdateTransport transport) {
        mUpdater = new UpdaterImpl(transport);
    }

    /**
     * Gets the Updater. The type of the transport depends on whether the
     * configured proxy host is a local address.
     *
     * @return the Updater
     */
    public static Updater getInstance() {
        // A local proxy host gets a direct HttpProxyTransport using Proxy.NO_PROXY. Any other host
        // gets HttpTransport.
        final Context context = NorsaViaImpl.getInstance().getContext();
        String localAddress = new ProxySettingsProvider(context).getProxySettingsHost();
        if (ProxySettingsProvider.isLocalProxyAddress(localAddress)) {
            return getInstance(new HttpProxyTransport(Proxy.NO_PROXY));
        } else {
            return getInstance(new HttpTransport());
        }
    }

    /**
     * Gets the Updater with user provided transport. One Updater is cached
     * per transport class.
     *
     * @param transport user provided transport class that is used to fetch an updates
     * @return the Updater
     */
    public static Updater getInstance(final UpdateTransport transport) {
        // The cache is keyed by transport class, so the first transport of each class wins. A
        // later HttpProxyTransport with a different proxy gets the Updater built around the first
        // one. Locking CACHE stops two threads from creating two Updaters for one class. A null
        // transport throws NullPointerException.
        synchronized (CACHE) {
            Updater result = CACHE.get(transport.getClass());
            if (result == null) {
                result = new Updater(transport);
                CACHE.put(transport.getClass(), result);
            }
            return result;
        }
    }

    /**
     * Returns an URL of the update server.
     *
     * @return the URL
     */
    public URL getUpdateServer() {
        return mUpdater.getUpdateServer();
    }

    /**
     * Gets the state whether an update is in progress.
     *
     * @return {@code true} if it is in progress; {@code false} otherwise
     */
    public boolean isUpdateInProgress() {
        // Not synchronized, so it does not wait for the instance lock held by a running update
        // call.
        return mUpdater.isUpdateInProgress();
    }

    /**
     * Updates all databases.
     *
     * @param listener an object of the {@code UpdateEventListener} class
     * @throws SdkLicenseViolationException
     * @see UpdateEventListener
     */
    public synchronized void updateAllBases(UpdateEventListener listener) throws SdkLicenseViolationException {
        // Update calls are serialized only per Updater instance, so Updaters for different
        // transport classes can run at the same time. Passing a null source matches the
        // two-argument overload called with null.
        mUpdater.updateAllBases(null, listener);
    }

    /**
     * Updates all databases. You can specify the update source.
     *
     * @param source   the update source
     * @param listener an object of the {@code UpdateEventListener} class
     * @throws SdkLicenseViolationException
     * @see UpdateEventListener
     */
    public synchronized void updateAllBases(String source, UpdateEventListener listener) throws SdkLicenseViolationException {
        mUpdater.updateAllBases(source, listener);
    }

    /**
     * Updates the Anti-Virus databases.
     *
     * @param listener an object of the {@code UpdateEventListener} class
     * @throws SdkLicenseViolationException
     * @see UpdateEventListener
     */
    public synchronized void updateAntivirusBases(UpdateEventListener listener) throws SdkLicenseViolationException {
        mUpdater.updateAntivirusBases(null, listener);
    }

    /**
     * Updates the Anti-Virus databases. You can specify the update source.
     *
     * @param source   the update source
     * @param listener an object of the {@code UpdateEventListener} class
     * @throws SdkLicenseViolationException
     * @see UpdateEventListener
     */
    public synchronized void updateAntivirusBases(String source,
                                                  UpdateEventListener listener) throws SdkLicenseViolationException {
        mUpdater.updateAntivirusBases(source, listener);
    }

    /**
     * Updates the financial databases.
     *
     * @param listener an object of the {@code UpdateEventListener} class
     * @throws SdkLicenseViolationException
     * @see UpdateEventListener
     */
    public synchronized void updateFinancialBases(UpdateEventListener listener) throws SdkLicenseViolationException {
        mUpdater.updateFinancialBases(null, listener);
    }

    /**
     * Updates the financial databases. You can specify the update source.
     *
     * @param source   the update source
     * @param listener an object of the {@code UpdateEventListener} class
     * @throws SdkLicenseViolationException
     * @see UpdateEventListener
     */
    public synchronized void updateFinancialBases(String source,
                                                  UpdateEventListener listener) throws SdkLicenseViolationException {
        mUpdater.updateFinancialBases(source, listener);
    }

    /**
     * Updates the Root Detector.
     *
     * @param listener an object of the {@code UpdateEventListener} class
     * @throws SdkLicenseViolationException
     * @see UpdateEventListener
     */
    public synchronized void updateRootDetector(UpdateEventListener listener) throws SdkLicenseViolationException {
        // The public name differs from the delegate, updateRootDetectorBases.
        mUpdater.updateRootDetectorBases(null, listener);
    }

    /**
     * Updates the Root Detector. You can specify the update source.
     *
     * @param source   the update source
     * @param listener an object of the {@code UpdateEventListener} class
     * @throws SdkLicenseViolationException
     * @see UpdateEventListener
     */
    public synchronized void updateRootDetector(String source,
                                                UpdateEventListener listener) throws SdkLicenseViolationException {
        mUpdater.updateRootDetectorBases(source, listener);
    }
}
