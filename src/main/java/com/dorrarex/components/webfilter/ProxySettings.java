/*
 * Points the device's HTTP proxy for Wi‑Fi networks and the preferred mobile APN at a target
 * proxy, and can later put back what was configured before. The target is ProxyData.LOCAL unless
 * custom hosts or ports were given. Setup runs through get(context, true), enableWifiProxy or
 * enableApnProxy: each step reads the current setting, writes the target, and records any
 * differing earlier value in a Preferences table saved to a private file. Content observers and
 * broadcast receivers apply the target again when settings or connectivity change, until restore
 * unregisters them and writes the recorded values back. On API 14+, Wi‑Fi changes also go through
 * reflection on the active WifiConfiguration, followed by a reconnect.
 */
package com.dorrarex.components.webfilter;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.dorrarex.components.io.Cursors;
import com.dorrarex.components.io.SafeFileStorage;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Process-wide singleton. mApnProxy and mWifiProxy hold the earlier, non-target proxies that
 * getProxy returns, while the target itself comes from getNewWifiProxyData and getNewApnProxyData.
 */
@SuppressWarnings("WeakerAccess")
public class ProxySettings {

    /**
     * volatile so the double-checked locking in get publishes a fully built instance.
     */
    private static volatile ProxySettings sInstance;
    private static final Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");
    /**
     * Matches one double quote at the start and one at the end, so a quoted SSID and its bare form
     * compare equal in compareSsids.
     */
    private static final String REMOVE_QUOTES_REGEX = "(^\")|(\"$)";
    /**
     * Settings.System names read and written by updateWifiProxySettings; WIFI_PROXY_KEY is also
     * the Preferences key for the recorded Wi‑Fi value.
     */
    private static final String WIFI_PROXY_KEY = "wifi_http_proxy";
    private static final String WIFI_PROXY_PORT_KEY = "wifi_http_port";
    /**
     * Used only as a Preferences key; the APN table column holding the proxy host is
     * SYSTEN_APN_PROXY_KEY, while "port" serves as both column and value name.
     */
    private static final String APN_PROXY_KEY = "apn";
    private static final String APN_PROXY_PORT_KEY = "port";
    private static final String APN_ID_KEY = "_id";
    private static final String APN_URI_BASE = "content://telephony/carriers/";
    private static final String SYSTEN_APN_PROXY_KEY = "proxy";

    private static final String WRITE_APN_SETTINGS_PERMISSION = "android.permission.WRITE_APN_SETTINGS";

    /**
     * Earlier APN proxy loaded from Preferences; stays null until a non-empty one has been
     * recorded.
     */
    private InetSocketAddress mApnProxy;
    private InetSocketAddress mWifiProxy;

    private Context mContext;
    private Preferences mPreferences;
    private boolean mWriteApnSettingPermissionGranted;
    private ContentObserver mApnSettingsObserver;
    private ContentObserver mWifiSettingsObserver;
    private boolean mDeviceSupportsWifiProxy;
    private WifiStateChangeReceiver mWifiStateChangeReceiver;
    private WifiRestoreReceiver mWifiRestoreReceiver;
    private final boolean mUseLocalProxyAddress;

    /**
     * Read by isWifiProxySet and isApnProxySet without locking, hence volatile.
     */
    private volatile boolean mIsWifiProxySet = false;
    private volatile boolean mIsApnProxySet = false;
    /**
     * Both are null in local mode; getNew*ProxyData then returns LOCAL instead.
     */
    private final ProxyData mUserWifiProxyData;
    private final ProxyData mUserApnProxyData;

    private ProxySettings(final Context context, final String customWifiHost, final int customWifiPort,
                          final String customApnHost, final int customApnPort) {
        mContext = context;
        mPreferences = new Preferences(mContext);

        // Local mode needs all four arguments at their defaults. Any other value switches both
        // targets to custom data, so a custom Wi‑Fi host with zero APN arguments gives an APN
        // target of ("", 0).
        mUseLocalProxyAddress = customWifiHost == null && customWifiPort == 0 && customApnHost == null && customApnPort == 0;

        if (mUseLocalProxyAddress) {
            mUserWifiProxyData = null;
            mUserApnProxyData = null;
        } else {
            mUserWifiProxyData = new ProxyData(customWifiHost, customWifiPort);
            mUserApnProxyData = new ProxyData(customApnHost, customApnPort);
        }

        // Checked once, at construction; a permission granted later is not seen by this instance.
        mWriteApnSettingPermissionGranted = mContext.checkCallingOrSelfPermission(WRITE_APN_SETTINGS_PERMISSION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Strips the quotes, then compares exactly. A null left side gives false, and a null right
     * side gives false through equals(null). For example, "\"home\"" against "home" gives true.
     */
    private static boolean compareSsids(final String left, final String right) {
        final String cleanLeft = left == null ? left : left.replaceAll(REMOVE_QUOTES_REGEX, "");
        final String cleanRight = right == null ? right : right.replaceAll(REMOVE_QUOTES_REGEX, "");

        return cleanLeft != null && cleanLeft.equals(cleanRight);
    }

    public static ProxySettings get(final Context context) {
        return get(context, null, 0, null, 0);
    }

    /**
     * Only the first call creates the instance, so arguments passed after that are ignored.
     */
    public static ProxySettings get(final Context context, final String customWifiHost, final int customWifiPort,
                                    final String customApnHost, final int customApnPort) {
        if (sInstance == null) {
            synchronized (ProxySettings.class) {
                if (sInstance == null) {
                    sInstance = new ProxySettings(context, customWifiHost, customWifiPort, customApnHost, customApnPort);
                }
            }
        }
        return sInstance;
    }

    /**
     * Every call with isVpn true applies the Wi‑Fi and APN targets again, re-registering observers
     * only if they are absent.
     */
    public static ProxySettings get(final Context context, final boolean isVpn) {
        final ProxySettings proxySettings = get(context);

        if (isVpn) {
            proxySettings.setWifiProxySettings();
            proxySettings.initializeApnProxySettings();
        }
        return proxySettings;
    }

    @SuppressWarnings("deprecation")
    private static WifiConfiguration getActiveWifiConfiguration(final WifiManager wifiManager) {
        final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (null == wifiInfo) {
            return null;
        }

        final List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (null == configs) {
            return null;
        }

        for (final WifiConfiguration config : configs) {
            if (!compareSsids(config.SSID, wifiInfo.getSSID())) {
                continue;
            }

            return config;
        }
        return null;
    }

    private Object getFieldValue(final Class<?> declaredClass, final String fieldName,
                                 final Object obj) throws IllegalArgumentException, IllegalAccessException, NoSuchFieldException {
        return getFieldValue(declaredClass.getDeclaredField(fieldName), obj);
    }

    /**
     * setAccessible lets private framework fields be read, and it also lets setProxy write them
     * later through the same Field.
     */
    private Object getFieldValue(final Field field, final Object obj)
            throws IllegalArgumentException, IllegalAccessException {
        field.setAccessible(true);
        return field.get(obj);
    }

    private ProxyData getNewApnProxyData() {
        return mUseLocalProxyAddress ? ProxyData.LOCAL : mUserApnProxyData;
    }

    private ProxyData getNewWifiProxyData() {
        return mUseLocalProxyAddress ? ProxyData.LOCAL : mUserWifiProxyData;
    }

    /**
     * Does nothing without WRITE_APN_SETTINGS. The observer is registered only once and watches
     * descendants of the preferred-APN URI.
     */
    private void initializeApnProxySettings() {
        if (mWriteApnSettingPermissionGranted) {
            if (mApnSettingsObserver == null) {
                mApnSettingsObserver = new ApnSettingsObserver();
                mContext.getContentResolver().registerContentObserver(PREFERRED_APN_URI, true, mApnSettingsObserver);
            }

            initializeApnProxySettings(mContext.getContentResolver());
        }
    }

    private void initializeApnProxySettings(final ContentResolver cr) {
        try {
            final ProxyData newApnProxyData = getNewApnProxyData();
            final ProxyData actualApnProxyData = updateApnProxySettings(cr, newApnProxyData);
            // updateApnProxySettings returns the value present before its write. Say the APN had
            // host A, port 8080, and the target is LOCAL: (A, 8080) is non-empty and differs, so
            // it becomes mApnProxy and is saved. An earlier value that is empty or equal to the
            // target leaves the stored record untouched.
            if (!actualApnProxyData.isEmpty() && !actualApnProxyData.equals(newApnProxyData)) {
                mApnProxy = new InetSocketAddress(actualApnProxyData.mHost, actualApnProxyData.mPort);
                mPreferences.put(APN_PROXY_KEY, actualApnProxyData).commit();
            }
            mIsApnProxySet = true;
        } catch (final Exception e) {
            // Any failure, such as a null cursor, a security error or a provider error, only
            // clears the flag. The stored record below is still loaded.
            mIsApnProxySet = false;
            Log.e(getClass().getSimpleName(), "Unable to update APN proxy", e);
        }

        // Loads from the store, so a value recorded in an earlier run still fills mApnProxy after
        // a restart.
        final ProxyData pd = mPreferences.get(APN_PROXY_KEY);
        if (!pd.isEmpty()) {
            mApnProxy = new InetSocketAddress(pd.mHost, pd.mPort);
        }
    }

    private void initializeWifiProxySettings(final ContentResolver cr) {
        Cursor c = null;
        try {
            // Only devices that expose the legacy wifi_http_proxy row in Settings.System use this
            // path.
            final String selection = Settings.System.NAME + "=\"" + WIFI_PROXY_KEY + "\"";
            c = cr.query(Settings.System.CONTENT_URI, new String[]{
                        Settings.System._ID,
                        Settings.System.NAME,
                        Settings.System.VALUE
                    },
                    selection, null, null);
            // A null cursor throws here and the empty catch swallows it, leaving
            // mDeviceSupportsWifiProxy unchanged.
            if (c.moveToFirst()) {
                mDeviceSupportsWifiProxy = true;
                // The target is always LOCAL on this path. The returned earlier value is recorded
                // only if it is non-empty and not LOCAL itself, so re-running never saves the
                // target as the original.
                final ProxyData actualWifiProxyData = updateWifiProxySettings(cr, ProxyData.LOCAL);
                if (!actualWifiProxyData.isEmpty() && !actualWifiProxyData.equals(ProxyData.LOCAL)) {
                    mPreferences.put(WIFI_PROXY_KEY, actualWifiProxyData.mHost, actualWifiProxyData.mPort).commit();
                }
            }
        } catch (final Exception e) {
        } finally {
            Cursors.closeQuietly(c);
        }

        final ProxyData pd = mPreferences.get(WIFI_PROXY_KEY);
        if (!pd.isEmpty()) {
            mWifiProxy = new InetSocketAddress(pd.mHost, pd.mPort);
        }
    }

    public static boolean isApnNetworkValid(final NetworkInfo activeNetwork) {
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting()
                && activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isWifiNetworkValid(final NetworkInfo activeNetwork) {
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting()
                && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Registers at most once. Registering also marks Wi‑Fi proxy as supported, which
     * updateWifiProxySettingsApi14 may reset right after.
     */
    private void prepareWifiEventsReceiver() {
        if (mWifiStateChangeReceiver == null) {
            final IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

            // WifiStateChangeReceiver builds a Handler bound to the main thread's Looper.
            mWifiStateChangeReceiver = new WifiStateChangeReceiver();
            mContext.registerReceiver(mWifiStateChangeReceiver, filter);
            mDeviceSupportsWifiProxy = true;
        }
    }

    private ProxyData readProxyData(final ContentValues cv) {
        // Stays EMPTY when the row has no proxy value. It also stays EMPTY when reading the port
        // throws, for instance when a missing or non-numeric port yields a null Integer that
        // cannot be unboxed to int.
        ProxyData data = ProxyData.EMPTY;

        try {
            final String proxy = cv.getAsString(SYSTEN_APN_PROXY_KEY);
            if (proxy != null) {
                data = new ProxyData(proxy, cv.getAsInteger(APN_PROXY_PORT_KEY));
            }
        } catch (Exception ignored) {
        }

        return data;
    }

    /**
     * Applies a changed configuration by dropping and re-joining the network. On API 17+ it tries
     * WifiManager's connect(WifiConfiguration, ActionListener), found by reflection with a null
     * listener. If that fails, or on older APIs, it falls back to reconnect().
     */
    private void reconnect(final WifiManager wifiManager, final WifiConfiguration config) {
        boolean apiLevel17Supported = false;

        // Unregisters first so the connectivity broadcasts caused by this disconnect do not run
        // updateWifiProxySettingsApi14 again mid-reconnect. Callers that need the receiver
        // register it again afterwards.
        removeWifiEventsReceiver();
        wifiManager.disconnect();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                final Method connect = WifiManager.class
                        .getMethod("connect", WifiConfiguration.class, Class.forName(WifiManager.class.getName()
                                + "$ActionListener"));
                connect.invoke(wifiManager, config, null);
                apiLevel17Supported = true;
            } catch (Throwable e) {
            }
        }

        if (!apiLevel17Supported) {
            wifiManager.reconnect();
        }
    }

    private void removeWifiEventsReceiver() {
        if (mWifiStateChangeReceiver != null) {
            mContext.unregisterReceiver(mWifiStateChangeReceiver);
            mWifiStateChangeReceiver = null;
        }
    }

    /**
     * Unregisters the settings observer before writing, so it cannot put LOCAL back over the
     * restored value. If nothing was recorded, the store returns EMPTY and the legacy keys are set
     * to "" and "0".
     */
    private synchronized void restoreWifiProxy(final boolean enableWifi) {
        if (this.mWifiSettingsObserver != null) {
            mContext.getContentResolver().unregisterContentObserver(mWifiSettingsObserver);
            mWifiSettingsObserver = null;
        }

        updateWifiProxySettings(mContext.getContentResolver(), mPreferences.get(WIFI_PROXY_KEY));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            removeWifiEventsReceiver();

            final WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            // Configurations can only be updated with Wi‑Fi on. If enableWifi is false, the
            // restore is deferred until a Wi‑Fi network connects.
            if (!wifiManager.isWifiEnabled()) {
                if (enableWifi) {
                    try {
                        final boolean wasWifiDisabled = wifiManager.setWifiEnabled(true);
                        if (wasWifiDisabled) {
                            int waitCount = 0;
                            // Polls at most five times, one second apart. waitCount runs 0 to 4
                            // through the loop and stops at 5, so the wait is about five seconds
                            // at worst before restoring anyway.
                            while (waitCount++ < 5 && wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED) {
                                try {
                                    TimeUnit.SECONDS.sleep(1);
                                } catch (final InterruptedException e) {
                                }
                            }
                        }

                        restoreWifiSettings();

                        // Turns Wi‑Fi back off only if this method turned it on.
                        if (wasWifiDisabled) {
                            wifiManager.setWifiEnabled(false);
                        }
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                } else {
                    scheduleRestoreWifiSetting();
                }
            } else {
                restoreWifiSettings();
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void restoreWifiSettings() {
        WifiConfiguration activeConfig = null;
        final WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        final List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs != null) {
            for (final WifiConfiguration config : configs) {
                try {
                    // getReal returns null for networks with no record, and those are skipped. A
                    // record of ("", 0) means the network had no proxy before, and setProxy then
                    // turns the proxy off.
                    final ProxyData wifiProxyData = mPreferences.getReal(config.SSID);
                    if (wifiProxyData != null && setProxy(config, wifiProxyData)) {
                        wifiManager.updateNetwork(config);
                        if (activeConfig == null && wifiInfo != null
                                && compareSsids(config.SSID, wifiInfo.getSSID())) {
                            activeConfig = config;
                        }
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
            wifiManager.saveConfiguration();
        }

        if (activeConfig != null) {
            reconnect(wifiManager, activeConfig);
        }
    }

    private void scheduleRestoreWifiSetting() {
        // Replaces any pending restore receiver, so at most one is registered.
        unregisterWifiRestoreReceiver();
        mWifiRestoreReceiver = new WifiRestoreReceiver();
        final IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        mContext.registerReceiver(mWifiRestoreReceiver, filter);
    }

    /**
     * Sets or clears the HTTP proxy of a WifiConfiguration through hidden fields, returning true
     * when anything changed and the network needs updating. When it replaces a non-LOCAL proxy, it
     * records the earlier value under the network's SSID. Field locations depend on API level: up
     * to 19 they sit on the configuration itself, on 20 under mIpConfiguration's linkProperties,
     * and from 21 as mIpConfiguration.httpProxy.
     */
    private boolean setProxy(final WifiConfiguration config, final ProxyData wpd)
            throws NoSuchFieldException, IllegalAccessException,
            NoSuchMethodException, InstantiationException, InvocationTargetException,
            ClassNotFoundException {
        Object proxyProperties;
        Field hostField;
        Field proxySettingField;
        Object ipConfiguration;
        final int API_VERSION = Build.VERSION.SDK_INT;

        boolean updated = false;
        if (API_VERSION <= 19) {
            proxySettingField = WifiConfiguration.class.getDeclaredField("proxySettings");
            ipConfiguration = config;
            final Object linkProperties = getFieldValue(config.getClass(), "linkProperties", config);
            proxyProperties = linkProperties;
            hostField = proxyProperties.getClass().getDeclaredField("mHttpProxy");
        } else {
            final Field ipConfigurationField = WifiConfiguration.class.getDeclaredField("mIpConfiguration");
            ipConfigurationField.setAccessible(true);
            ipConfiguration = ipConfigurationField.get(config);
            proxySettingField = ipConfiguration.getClass().getDeclaredField("proxySettings");

            if (API_VERSION == 20) {
                final Object linkProperties = getFieldValue(ipConfiguration.getClass(), "linkProperties", ipConfiguration);
                proxyProperties = linkProperties;
                hostField = proxyProperties.getClass().getDeclaredField("mHttpProxy");
            } else {
                hostField = ipConfiguration.getClass().getDeclaredField("httpProxy");
                proxyProperties = ipConfiguration;
            }
        }

        proxySettingField.setAccessible(true);

        final boolean disableProxy = TextUtils.isEmpty(wpd.mHost);

        final Object state = proxySettingField.get(ipConfiguration);

        // The mode constant is chosen by declaration order of the field's enum: index 0 when the
        // host is empty (turn off), index 1 otherwise.
        int value = 1;
        if (disableProxy) {
            value = 0;
        }

        final Object newValue = proxySettingField.getType().getEnumConstants()[value];
        // Besides reading the current proxy, this call makes hostField accessible, which the
        // writes below rely on.
        final Object currentHttpProxy = getFieldValue(hostField, proxyProperties);

        if (!newValue.equals(state)) {
            proxySettingField.set(ipConfiguration, newValue);
            updated = true;
        }

        if (disableProxy) {
            hostField.set(proxyProperties, null);
            // Clearing the proxy also drops the SSID's record, so a later restore leaves the
            // network alone.
            mPreferences.remove(config.SSID).commit();
        } else {
            if (currentHttpProxy == null) {
                hostField.set(proxyProperties, hostField.getType()
                        .getConstructor(String.class, int.class, String.class)
                        .newInstance(wpd.mHost, wpd.mPort, ""));
                // There was no proxy before, so ("", 0) is recorded; on restore this makes
                // setProxy take the disable branch.
                mPreferences.put(config.SSID, "", 0).commit();
                updated = true;
            } else {
                final Field httpProxyHost = currentHttpProxy.getClass().getDeclaredField("mHost");
                final Field httpProxyPort = currentHttpProxy.getClass().getDeclaredField("mPort");
                httpProxyHost.setAccessible(true);
                httpProxyPort.setAccessible(true);
                final String currentHost = (String) getFieldValue(httpProxyHost, currentHttpProxy);
                final int currentPort = (Integer) getFieldValue(httpProxyPort, currentHttpProxy);

                if (!currentHost.equals(wpd.mHost) || currentPort != wpd.mPort) {
                    httpProxyHost.set(currentHttpProxy, wpd.mHost);
                    httpProxyPort.set(currentHttpProxy, wpd.mPort);
                    updated = true;
                }

                // Records the earlier proxy only when it is not LOCAL. When LOCAL is already set,
                // a repeated call keeps the original record instead of overwriting it with the
                // target.
                if (!currentHost.equals(ProxyData.LOCAL.mHost) || currentPort != ProxyData.LOCAL.mPort) {
                    mPreferences.put(config.SSID, currentHost, currentPort).commit();
                    mWifiProxy = new InetSocketAddress(currentHost, currentPort);
                }
            }
        }

        return updated;
    }

    private void setWifiProxySettings() {
        setWifiProxySettings(mContext.getContentResolver());
    }

    /**
     * Cancels any pending restore so it cannot undo the new setting. The settings observer is
     * registered once, watching all of Settings.System.
     */
    private void setWifiProxySettings(final ContentResolver cr) {
        unregisterWifiRestoreReceiver();
        if (mWifiSettingsObserver == null) {
            mWifiSettingsObserver = new WifiSettingsObserver();
            mContext.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, mWifiSettingsObserver);
        }

        initializeWifiProxySettings(cr);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            updateWifiProxySettingsApi14();
        }
        mIsWifiProxySet = true;
    }

    private void unregisterWifiRestoreReceiver() {
        if (mWifiRestoreReceiver != null) {
            mContext.unregisterReceiver(mWifiRestoreReceiver);
            mWifiRestoreReceiver = null;
        }
    }

    /**
     * Returns the preferred APN's proxy as it was before any write, or EMPTY if there is no row.
     * Every column is copied into the ContentValues, so both updates write the whole row back,
     * with only proxy and port changed.
     */
    private ProxyData updateApnProxySettings(final ContentResolver cr, final ProxyData proxyData) {
        ProxyData currentAPNProxy = ProxyData.EMPTY;

        Cursor c = cr.query(PREFERRED_APN_URI, null, null, null, null);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    final ContentValues cv = new ContentValues();
                    for (int i = 0; i < c.getColumnCount(); ++i) {
                        cv.put(c.getColumnName(i), c.getString(i));
                    }

                    currentAPNProxy = readProxyData(cv);

                    // Writes only when the values differ. After this write, the observer's next
                    // onChange finds the same value already present and writes nothing, so the
                    // changes stop there.
                    if (mWriteApnSettingPermissionGranted && !proxyData.equals(currentAPNProxy)) {
                        cv.put(SYSTEN_APN_PROXY_KEY, proxyData.mHost);
                        cv.put(APN_PROXY_PORT_KEY, proxyData.mPort);
                        cr.update(PREFERRED_APN_URI, cv, null, null);
                        // Updates both the preferred-APN URI and the carrier row addressed by its
                        // _id.
                        final String selectedApn = APN_URI_BASE + c.getLong(c.getColumnIndex(APN_ID_KEY));
                        cr.update(Uri.parse(selectedApn), cv, null, null);
                    }
                }
            } finally {
                Cursors.closeQuietly(c);
            }
        }

        return currentAPNProxy;
    }

    /**
     * Does nothing unless the device was found to support the legacy keys. A missing host, or a
     * port that fails to parse, leaves the earlier value null, so nothing is written and EMPTY is
     * returned. Otherwise the target is written only when it differs, and the earlier value is
     * returned.
     */
    private ProxyData updateWifiProxySettings(final ContentResolver cr, final ProxyData wifiProxyData) {
        ProxyData actualWifiProxyData = null;
        if (mDeviceSupportsWifiProxy) {

            try {
                final String proxyHost = Settings.System.getString(cr, WIFI_PROXY_KEY);
                if (proxyHost != null) {
                    final String portStr = Settings.System.getString(cr, WIFI_PROXY_PORT_KEY);
                    actualWifiProxyData = new ProxyData(proxyHost, Integer.parseInt(portStr));
                }
            } catch (final Exception e) {
            }

            if (actualWifiProxyData != null && !actualWifiProxyData.equals(wifiProxyData)) {
                Settings.System.putString(cr, WIFI_PROXY_KEY, wifiProxyData.mHost);
                Settings.System.putString(cr, WIFI_PROXY_PORT_KEY, String.valueOf(wifiProxyData.mPort));
            }
        }

        return actualWifiProxyData == null ? ProxyData.EMPTY : actualWifiProxyData;
    }

    @SuppressWarnings("deprecation")
    private synchronized void updateWifiProxySettingsApi14() {
        final WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        final ConnectivityManager connMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
        final WifiConfiguration activeConfig = getActiveWifiConfiguration(wifiManager);
        try {
            prepareWifiEventsReceiver();
            // With no matching Wi‑Fi configuration but some other active network, such as mobile,
            // Wi‑Fi proxy is marked unsupported. The finally block still saves the configuration
            // on this early return.
            if (activeConfig == null) {
                if (activeNetwork != null) {
                    mDeviceSupportsWifiProxy = false;
                }
                return;
            }

            if (setProxy(activeConfig, ProxyData.LOCAL)) {
                // updateNetwork returns -1 when the framework rejects the configuration; this is
                // only logged.
                if (wifiManager.updateNetwork(activeConfig) == -1) {
                    final String incorrectNetwork = "Incorrect wifi network: " + activeConfig.toString();
                    Log.e(getClass().getSimpleName().toString(), incorrectNetwork);
                }
                // Reconnects only when Wi‑Fi is the active network, then registers the receiver
                // that reconnect removed. A later connectivity event finds LOCAL already set, so
                // setProxy returns false and no further reconnect follows.
                if (isWifiNetworkValid(activeNetwork)) {
                    reconnect(wifiManager, activeConfig);
                    prepareWifiEventsReceiver();
                }
            }
        } catch (final Exception e) {
            // Any reflection or framework failure marks Wi‑Fi proxy as unsupported and stops
            // listening for connectivity changes.
            mDeviceSupportsWifiProxy = false;
            removeWifiEventsReceiver();
            e.printStackTrace();
        } finally {
            wifiManager.saveConfiguration();
        }
    }

    public boolean deviceSupportsApnProxy() {
        return mWriteApnSettingPermissionGranted;
    }

    public boolean deviceSupportsWifiProxy() {
        return mDeviceSupportsWifiProxy;
    }

    public void enableApnProxy() {
        initializeApnProxySettings();
    }

    public void enableWifiProxy() {
        setWifiProxySettings();
    }

    InetSocketAddress getProxy() {
        final WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        // Returns the recorded earlier proxy for the current transport, chosen only by whether
        // Wi‑Fi is enabled; it is null if none was recorded.
        return wifiManager.isWifiEnabled() ? mWifiProxy : mApnProxy;
    }

    /**
     * Returns the target port, not the recorded one. In local mode this is 3128 either way.
     */
    public int getProxyPort() {
        final WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        return wifiManager.isWifiEnabled()
                ? getNewWifiProxyData().mPort
                : getNewApnProxyData().mPort;
    }

    public boolean isApnProxySet() {
        return mIsApnProxySet;
    }

    public boolean isWifiProxySet() {
        return mIsWifiProxySet;
    }

    public void restore() {
        restore(true);
    }

    /**
     * isVpn is passed on as enableWifi: true may turn Wi‑Fi on briefly, false defers the restore
     * until Wi‑Fi connects.
     */
    public synchronized void restore(final boolean isVpn) {
        restoreApnProxy();
        restoreWifiProxy(isVpn);
    }

    public synchronized void restoreApnProxy() {
        // Unregisters first; otherwise the observer would apply the target again right after the
        // restore write.
        if (mApnSettingsObserver != null) {
            mContext.getContentResolver().unregisterContentObserver(mApnSettingsObserver);
            mApnSettingsObserver = null;
        }

        if (mWriteApnSettingPermissionGranted) {
            // Writes back the recorded value, or EMPTY (proxy "", port 0) if nothing was recorded.
            // The flag is cleared even without the permission.
            updateApnProxySettings(mContext.getContentResolver(), mPreferences.get(APN_PROXY_KEY));
        }
        mIsApnProxySet = false;
    }

    public void restoreWifiProxy() {
        restoreWifiProxy(true);
    }

    /**
     * In-memory Hashtable of ProxyData keyed by the two fixed keys and by Wi‑Fi SSIDs, serialized
     * whole to one private file. put and remove change only memory; callers chain commit() to
     * persist.
     */
    private static class Preferences {

        private static final String PREFERENCES_FILE = "wfapnbak";
        private final File mDir;
        private final Hashtable<String, ProxyData> mImpl;

        Preferences(final Context context) {
            mDir = context.getDir("", Context.MODE_PRIVATE);
            mImpl = load();
        }

        private synchronized File getFile() {
            return new File(mDir, PREFERENCES_FILE);
        }

        @SuppressWarnings("unchecked")
        private Hashtable<String, ProxyData> load() {
            Hashtable<String, ProxyData> data = (Hashtable<String, ProxyData>) SafeFileStorage.restore(getFile());
            if (data != null) {
                final Object value = data.get(WIFI_PROXY_KEY);
                // Only the entry under WIFI_PROXY_KEY is type-checked. If it is not a ProxyData,
                // the whole loaded table is discarded and an empty one is used.
                if (value != null && !(value instanceof ProxyData)) {
                    data = null;
                }
            }

            return data != null ? data : new Hashtable<String, ProxyData>();
        }

        synchronized void commit() {
            SafeFileStorage.store(getFile(), mImpl);
        }

        synchronized ProxyData get(final String key) {
            final ProxyData proxData = mImpl.get(key);
            // Absent keys give EMPTY, so callers can use isEmpty without null checks.
            return proxData != null ? proxData : ProxyData.EMPTY;
        }

        synchronized ProxyData getReal(final String key) {
            // Unlike get, returns null for absent keys; restoreWifiSettings needs this to tell "no
            // record" from a recorded EMPTY.
            return mImpl.get(key);
        }

        synchronized Preferences put(final String key, final ProxyData proxyData) {
            mImpl.put(key, proxyData);
            return this;
        }

        synchronized Preferences put(final String key, final String proxyHost, final int port) {
            return put(key, new ProxyData(proxyHost, port));
        }

        synchronized Preferences remove(final String key) {
            mImpl.remove(key);
            return this;
        }
    }

    /**
     * Serializable value type stored in the Preferences file. The fixed serialVersionUID keeps
     * saved files readable.
     */
    public static class ProxyData implements Serializable {

        private static final long serialVersionUID = -4740245175154544174L;

        public static final ProxyData LOCAL = new ProxyData("127.0.0.1", 3128);
        public static final ProxyData EMPTY = new ProxyData("", 0);

        private final String mHost;
        private final int mPort;

        public ProxyData(final String host, final int port) {
            // A null host becomes "", so isEmpty and equals never see null.
            mHost = host == null ? "" : host;
            mPort = port;
        }

        @Override
        public boolean equals(final Object o) {
            boolean result = o == this;
            if (!result && o instanceof ProxyData) {
                final ProxyData right = (ProxyData) o;
                // Hosts compare ignoring case, so ("Host", 80) equals ("host", 80).
                result = mHost.equalsIgnoreCase(right.mHost) && mPort == right.mPort;
            }
            return result;
        }

        @Override
        public int hashCode() {
            // Lower-cases the host to match equals; both examples above hash the string "host80".
            return (mHost.toLowerCase() + mPort).hashCode();
        }

        public boolean isEmpty() {
            // Only the host counts, so ("", 3128) is empty.
            return mHost.length() == 0;
        }

        public String getHost() {
            return mHost;
        }

        public int getPort() {
            return mPort;
        }
    }

    private class ApnSettingsObserver extends ContentObserver {

        private ApnSettingsObserver() {
            // No Handler is given, so onChange is not posted to a Looper.
            super(null);
        }

        @Override
        public void onChange(final boolean selfChange) {
            // Changes made by this app are ignored. Any other change to the preferred APN makes
            // the configured APN proxy be applied again.
            if (!selfChange && mWriteApnSettingPermissionGranted) {
                updateApnProxySettings(mContext.getContentResolver(), getNewApnProxyData());
            }
        }
    }

    private class WifiSettingsObserver extends ContentObserver {

        WifiSettingsObserver() {
            super(null);
        }

        @Override
        public void onChange(final boolean selfChange) {
            // Any Settings.System change puts LOCAL back on the legacy keys.
            // updateWifiProxySettings writes only on a difference, so its own write does not cause
            // another write.
            if (!selfChange) {
                updateWifiProxySettings(mContext.getContentResolver(), ProxyData.LOCAL);
            }
        }
    }

    private class WifiStateChangeReceiver extends BroadcastReceiver {

        private final Handler mHandler = new Handler(Looper.getMainLooper());

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // Work is posted to the main thread's Handler, not run inside onReceive.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        final ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                        final NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
                        // Only Wi‑Fi connectivity triggers the update; mobile or lost connectivity
                        // is ignored.
                        if (isWifiNetworkValid(activeNetwork)) {
                            ProxySettings.this.updateWifiProxySettingsApi14();
                        }
                    }
                });
            }
        }
    }

    private class WifiRestoreReceiver extends BroadcastReceiver {

        @SuppressWarnings("deprecation")
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                final NetworkInfo network = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (NetworkInfo.State.CONNECTED.equals(network.getState())) {
                    // Unregisters before restoring, so the restore runs once, on the first
                    // CONNECTED state.
                    unregisterWifiRestoreReceiver();
                    restoreWifiSettings();
                }
            }
        }
    }
}
