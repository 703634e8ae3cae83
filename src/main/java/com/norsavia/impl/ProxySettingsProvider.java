/*
 * Tracks the HTTP proxy for the active network and reports changes to a ProxySettingsObserver,
 * keeping one host/port pair for Wi-Fi and one for the preferred mobile APN. The constructor reads
 * both pairs once. setObserver then registers a broadcast receiver for proxy-change broadcasts
 * and, when WRITE_APN_SETTINGS is held, a content observer on the preferred-APN URI. Each callback
 * refreshes the cached NetworkInfo and its own pair, and calls updateProxy only when the active
 * network type matches that source. The getters choose a pair by the network type cached at the
 * last refresh.
 */
package com.norsavia.impl;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.dorrarex.components.io.Cursors;
import com.norsavia.shared.Dbg;
import com.evvania.ksn.locator.ProxySettingsObserver;

public class ProxySettingsProvider {

    /**
     * The super constructor gets a null Handler, so no Handler is used to dispatch onChange.
     */
    private class ApnSettingsObserver extends ContentObserver {

        private ApnSettingsObserver() {
            super(null);
        }

        @Override
        public void onChange(boolean selfChange) {
            // Self-triggered changes are ignored. The permission check repeats the gate in
            // prepareApnSettingsObserver, which only registers this observer when the permission
            // is held.
            if (selfChange || !mWriteApnSettingPermissionGranted) {
                return;
            }
            // mNetInfo is refreshed first so that both this check and the getters use the current
            // network type. When mobile is not active, only the cached APN pair changes.
            mNetInfo = mConnectivityManager.getActiveNetworkInfo();
            getUserApnProxy(mContext.getContentResolver());
            if (mNetInfo != null && mNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Any Throwable from updateProxy or the observer callback is swallowed here.
                try {
                    updateProxy(mApnProxyHost, mApnProxyPort);
                } catch (Throwable e) {
                    // Nothing to do
                }
            }
        }

    }

    private class WifiProxyReceiver extends BroadcastReceiver {

        private String mProxyHost;
        private String mProxyPort;

        @SuppressLint("NewApi")
        @Override
        public void onReceive(Context context, Intent intent) {
            // NETWORK_STATE_CHANGED_ACTION is also in the filter, but that action falls through
            // this check and has no effect.
            if (Proxy.PROXY_CHANGE_ACTION.equals(intent.getAction())) {
                // On API 14 and later, the values come from the JVM properties http.proxyHost and
                // http.proxyPort, and an empty or missing port becomes 0. A non-numeric port makes
                // Integer.parseInt throw, and this method does not catch it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    mProxyHost = System.getProperty("http.proxyHost");
                    mProxyPort = System.getProperty("http.proxyPort");
                    if (!TextUtils.isEmpty(mProxyPort)) {
                        setWifiProxyNewValues(mProxyHost, Integer.parseInt(mProxyPort));
                    } else {
                        setWifiProxyNewValues(mProxyHost, 0);
                    }
                } else {
                    mProxyHost = Proxy.getHost(context);
                    int port = Proxy.getPort(context);

                    setWifiProxyNewValues(mProxyHost, port);
                }
            }
        }
    }

    private static final Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");

    private static final String LOCAL_PROXY_ADDRESS = "127.0.0.1";

    /**
     * Matches only the exact string 127.0.0.1. Null or empty input gives false.
     */
    public static boolean isLocalProxyAddress(String proxyAddress) {
        return (!TextUtils.isEmpty(proxyAddress) && LOCAL_PROXY_ADDRESS.equals(proxyAddress));
    }

    private final Context mContext;
    /**
     * These fields are volatile because they are written from receiver and observer callbacks and
     * read from the public getters.
     */
    private volatile ProxySettingsObserver mObserver;
    private ApnSettingsObserver mApnSettingsObserver;
    private WifiProxyReceiver mWifiProxyReceiver;

    private ConnectivityManager mConnectivityManager;
    private volatile NetworkInfo mNetInfo;
    /**
     * Fixed at construction and never rechecked.
     */
    private boolean mWriteApnSettingPermissionGranted;

    private volatile String mWifiProxyHost;
    private volatile int mWifiProxyPort;
    private volatile String mApnProxyHost;
    private volatile int mApnProxyPort;

    /**
     * The permission is checked before anything else because it decides whether the APN pair is
     * read at all. Without the permission, the APN pair is set to "" and 0.
     */
    public ProxySettingsProvider(Context context) {
        mContext = context;
        final int checkCallingOrSelfPermission = mContext.checkCallingOrSelfPermission(Manifest.permission.WRITE_APN_SETTINGS);
        mWriteApnSettingPermissionGranted = checkCallingOrSelfPermission == PackageManager.PERMISSION_GRANTED;
        mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        mNetInfo = mConnectivityManager.getActiveNetworkInfo();

        getUserWifiProxy();
        if (mWriteApnSettingPermissionGranted) {
            getUserApnProxy(context.getContentResolver());
        } else {
            mApnProxyHost = "";
            mApnProxyPort = 0;
        }
    }

    /**
     * Reads the columns "proxy" and "port" from the first row of the preferred APN. With no cursor
     * or no rows the fields keep their previous values, so on a first call mApnProxyHost stays
     * null. The finally block closes the cursor even if parseInt throws on a non-numeric port.
     */
    private void getUserApnProxy(ContentResolver contentResolver) {
        Cursor c = contentResolver.query(PREFERRED_APN_URI, null, null, null, null);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    String portStr = c.getString(c.getColumnIndex("port"));
                    mApnProxyHost = c.getString(c.getColumnIndex("proxy"));
                    if (!TextUtils.isEmpty(portStr)) {
                        mApnProxyPort = Integer.parseInt(portStr);
                    } else {
                        mApnProxyPort = 0;
                    }
                }
            } finally {
                Cursors.closeQuietly(c);
            }
        }
    }

    /**
	 * get proxy setting from wifi
	 */
    @SuppressWarnings("deprecation")
    private void getUserWifiProxy() {
        // The fields are reset first, so a failed lookup below leaves "no proxy" rather than stale
        // values.
        mWifiProxyHost = "";
        mWifiProxyPort = 0;

        ProxyUtils.ProxyInfo proxyInfo = null;

        // A failed reflective Wi-Fi lookup is logged. The code then falls back to
        // ConnectivityManager's proxy for the active connection, which it also tries when the
        // Wi-Fi lookup simply finds nothing.
        try {
            proxyInfo = ProxyUtils.getActiveWifiProxy(mContext);
        } catch (Exception e) {
            Dbg.printStackTrace(e);
        }

        if (proxyInfo == null) {
            proxyInfo = ProxyUtils.getActiveConnectionProxy(mContext);
        }

        if (proxyInfo != null) {
            mWifiProxyHost = proxyInfo.getHost();
            mWifiProxyPort = proxyInfo.getPort();
        }
    }

    /**
     * Registers at most once per instance. notifyForDescendants is true, so changes under the URI
     * also trigger onChange.
     */
    private void prepareApnSettingsObserver() {
        if (mWriteApnSettingPermissionGranted && mApnSettingsObserver == null) {
            mApnSettingsObserver = new ApnSettingsObserver();
            mContext.getContentResolver().registerContentObserver(PREFERRED_APN_URI, true, mApnSettingsObserver);
        }
    }

    private void prepareWifiEventsReceiver() {
        IntentFilter intf = new IntentFilter();
        intf.addAction(Proxy.PROXY_CHANGE_ACTION);
        intf.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // Any earlier receiver is removed first, so repeated setObserver calls leave a single
        // registration.
        unregisterWifiEventsReceiver();
        mWifiProxyReceiver = new WifiProxyReceiver();
        mContext.registerReceiver(mWifiProxyReceiver, intf);
    }

    private void setWifiProxyNewValues(String host, int port) {
        if (LOCAL_PROXY_ADDRESS.equals(host)) {
            return;
        }
        // A null host is stored as "" so the Wi-Fi getter never returns null.
        mWifiProxyHost = host == null ? "" : host;
        mWifiProxyPort = port;

        mNetInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetInfo != null && mNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            try {
                updateProxy(mWifiProxyHost, mWifiProxyPort);
            } catch (Throwable e) {
                // Nothing to do
            }
        }
    }

    private void unregisterWifiEventsReceiver() {
        if (mWifiProxyReceiver != null) {
            mContext.unregisterReceiver(mWifiProxyReceiver);
            mWifiProxyReceiver = null;
        }
    }

    private void updateProxy(String host, int port) {
        if (mObserver == null) {
            return;
        }
        if (TextUtils.isEmpty(host))
            mObserver.onProxyChange("", 0);
        else if (!isLocalProxyAddress(host)) {
            if (!TextUtils.equals(mApnProxyHost, mWifiProxyHost) ||
                    mWifiProxyPort != mApnProxyPort) {
                mObserver.onProxyChange(host, port);
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // Removes the Wi-Fi receiver when the instance is finalized. The finally block makes
            // sure super.finalize runs even if unregistering throws.
            unregisterWifiEventsReceiver();
        } finally {
            super.finalize();
        }
    }

    /**
     * The choice uses the mNetInfo cached at construction or at the last callback. A null value or
     * a network type other than Wi-Fi or mobile gives "". The APN host can be null if the APN
     * query never returned a row.
     */
    public String getProxySettingsHost() {
        if (mNetInfo == null) {
            return "";
        }
        if (mNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return mWifiProxyHost;
        }
        if (mNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            return mApnProxyHost;
        }
        return "";
    }

    /**
     * Uses the same choice as getProxySettingsHost: a null value or a network type other than
     * Wi-Fi or mobile gives 0.
     */
    public int getProxySettingsPort() {
        if (mNetInfo == null) {
            return 0;
        }
        if (mNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return mWifiProxyPort;
        }
        if (mNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            return mApnProxyPort;
        }
        return 0;
    }

    /**
	 * Sets the observer and starts listening for proxy settings changes
	 */
    public void setObserver(ProxySettingsObserver observer) {
        // The observer is stored before listeners are registered, so the first callbacks can reach
        // it. A later call replaces the observer and re-registers the Wi-Fi receiver, while the
        // APN observer from the first call stays in place.
        mObserver = observer;
        prepareWifiEventsReceiver();
        prepareApnSettingsObserver();
    }
}
