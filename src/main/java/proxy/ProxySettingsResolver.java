/*
 * Works out the device's HTTP proxy once, at construction, and keeps it in systemProxy. On API
 * levels up to O it first tries a Wi-Fi lookup when the active network is Wi-Fi, then
 * ConnectivityManager's getProxy by reflection. An empty host from both, or a newer API level,
 * falls back to the http.proxyHost and http.proxyPort JVM properties. setProxyListener hands the
 * settings source to every registered observer, and finalize unregisters the connectivity
 * receiver.
 */
package proxy;

import app.antivirus.DispatchReceiver;
import app.logging.VersionedRecord;
import app.sdk.ProxySettings;
import com.norsavia.httpproxy.impl.NativeProxySettingsObserver;
import com.evvania.SettingsFactory;
import network.ProxyStatus;
import v4.WifiKeys;
import wifi.ViewFinder;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ProxyInfo;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ProxySettingsResolver implements ProxyStatus {
    public final ConnectivityManager connectivityManager;
    public final Context context;
    public DispatchReceiver connectivityReceiver;
    public ProxyEndpoint currentProxy;
    /**
     * Copy-on-write set, so setProxyListener walks a snapshot and observers can be added from
     * other threads while it iterates.
     */
    public final CopyOnWriteArraySet observers;
    public ProxySettings proxyListener;
    /**
     * Volatile so threads reading the detected proxy see a replacement without taking the
     * resolver's lock.
     */
    public volatile ProxyEndpoint systemProxy;

    public ProxySettingsResolver(Context context) {
        this.context = context;
        this.observers = new CopyOnWriteArraySet<>();
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // detectProxy reads connectivityManager, so this call must stay after that field is set.
        this.systemProxy = detectProxy(context);
    }

    public final synchronized void setProxyListener(SettingsFactory pi) {
        // Identity check: passing the current source again skips the walk over observers.
        if (this.proxyListener == pi) {
            return;
        }
        this.proxyListener = pi;
        // Each observer's proxyAuth now reads settings from the new source; with no observers only
        // the field changes.
        Iterator it = this.observers.iterator();
        while (it.hasNext()) {
            ((NativeProxySettingsObserver) it.next()).proxyAuth.settingsSource = pi;
        }
    }

    @Override // java.lang.Object
    public final void finalize() throws Throwable {
        try {
            // Null when no receiver was registered; clearing it after unregistering stops a later
            // call from unregistering twice.
            if (this.connectivityReceiver != null) {
                this.context.unregisterReceiver(this.connectivityReceiver);
                this.connectivityReceiver = null;
            }
        } finally {
            super.finalize();
        }
    }

    public final ProxyEndpoint detectProxy(Context context) {
        VersionedRecord findActiveProxy = null;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
            VersionedRecord versionedRecord = null;
            Object proxy = null;
            NetworkInfo networkInfo = null;
            // Stays -1 when the active network lookup throws or returns null, which skips the
            // Wi-Fi lookup.
            int networkType = -1;
            try {
                networkInfo = this.connectivityManager.getActiveNetworkInfo();
            } catch (Exception unused) {
            }
            if (networkInfo != null) {
                networkType = networkInfo.getType();
            }
            if (networkType == ConnectivityManager.TYPE_WIFI) {
                try {
                    findActiveProxy = ViewFinder.findActiveProxy(context);
                } catch (Exception unused2) {
                }
            }
            if (findActiveProxy == null) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // getProxy is found and invoked by reflection; any reflection failure leaves proxy
                // null.
                Method findMethod = WifiKeys.findMethod(connectivityManager.getClass().getName(), "getProxy", null);
                if (findMethod != null) {
                    try {
                        proxy = findMethod.invoke(connectivityManager, null);
                    } catch (IllegalArgumentException unused3) {
                    } catch (IllegalAccessException unused4) {
                    } catch (InvocationTargetException unused5) {
                    }
                }
                // Matches the exact class name, so the cast below runs only for a ProxyInfo
                // object; anything else leaves versionedRecord null.
                if (proxy != null && "android.net.ProxyInfo".equals(proxy.getClass().getName())) {
                    ProxyInfo proxyInfo = (ProxyInfo) proxy;
                    versionedRecord = new VersionedRecord();
                    versionedRecord.name = proxyInfo.getHost();
                    versionedRecord.version = proxyInfo.getPort();
                }
                findActiveProxy = versionedRecord;
            }
            // A record with an empty host counts as no proxy: a Wi-Fi entry named "" falls through
            // to the JVM properties.
            if (findActiveProxy != null && !TextUtils.isEmpty(findActiveProxy.name)) {
                return new ProxyEndpoint(findActiveProxy.name, findActiveProxy.version);
            }
        }
        // Fall back to the JVM proxy properties.
        return new ProxyEndpoint(System.getProperty("http.proxyHost"), System.getProperty("http.proxyPort"));
    }
}
