/*
 * Builds per-network Wi-Fi statistics and hands them to a native sender. WifiDaemon's
 * single-thread executor calls onNetworkStateChanged on each network state broadcast. When the
 * current configuration's SSID differs from the last one, a record for the network that just ended
 * is queued in mStatisticsList. That record is built from the held SSID, BSSID, scan-result
 * capabilities, configuration and minutes since connection start. Every such call then tries to
 * drain the queue while a network is connected, with one delayed retry on a background thread.
 * Battery broadcasts update the charging flag that the next record stores.
 */
package com.norsavia.wifi.impl;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dorrarex.components.utils.annotations.NotObfuscated;
import com.norsavia.license.CustomizationConfig;
import com.norsavia.shared.SdkUtils;
import com.evvania.ksn.locator.ServiceLocator;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * @hide
 */
@NotObfuscated
class WifiStatisticsManager
{
    /**
     * Sends one record; a false return keeps that record queued in trySendStatistics. The
     * parameter order must match the arguments in sendStatistic.
     */
    private native boolean send(String ssid,
                                String bssid,
                                boolean isPowerSupply,
                                boolean isDnsName,
                                int ConnectionTimeMinutes,
                                int deviceType,
                                int authFlags,
                                int encFlags,
                                int keyManagementFlags,
                                int wpaCipherFlags,
                                int securityProtocolFlags,
                                int serviceLocatorNativePointer
    );

    /**
     * Matches one double quote at the start and one at the end, so "\"Home\"" becomes Home while
     * inner quotes stay.
     */
    private static final String REMOVE_QUOTES_REGEX = "(^\")|(\"$)";

    /**
     * Each group below supplies one native parameter; the values in a group are distinct powers of
     * two, so the encryption, key-management and WPA cipher results can OR several together, and
     * FLAG_UNKNOWN (128) is sent when nothing matched.
     */
    private static final int SECURITY_PROTOCOL_FLAG_RSN = 1;
    private static final int SECURITY_PROTOCOL_FLAG_WPA = 2;

    private static final int AUTH_FLAG_LEAP     = 1;
    private static final int AUTH_FLAG_OPEN     = 2;
    private static final int AUTH_FLAG_SHARED   = 4;

    private static final int ENCRYPTION_FLAG_CCMP       = 1;
    private static final int ENCRYPTION_FLAG_TKIP       = 2;
    private static final int ENCRYPTION_FLAG_WEP104     = 4;
    private static final int ENCRYPTION_FLAG_WEP40      = 8;
    private static final int FLAG_UNKNOWN = 128;

    private static final int KEY_MANAGEMENT_FLAG_IEEE8021X = 1;
    private static final int KEY_MANAGEMENT_FLAG_NONE = 2;
    private static final int KEY_MANAGEMENT_FLAG_WPA_EAP = 4;
    private static final int KEY_MANAGEMENT_FLAG_WPA_PSK = 8;

    private static final int WPA_CIPHER_FLAG_CCMP = 1;
    private static final int WPA_CIPHER_FLAG_NONE = 2;
    private static final int WPA_CIPHER_FLAG_TKIP = 4;

    /**
     * One queued record, filled only by collectStatistic; its fields map one-to-one onto the
     * native send parameters.
     */
    private static class WifiStatistic {
        private String mSsid;
        private String mBssid;
        private SdkUtils.DeviceType mDeviceType;
        private boolean mIsPowerSupply;
        private boolean mIsDnsName;
        private int mConnectionTimeMinutes;
        private int mAuthFlags;
        private int mEncFlags;
        private int mKeyManagementFlags;
        private int mWpaCipherFlags;
        private int mSecurityProtocolFlags;
    }

    /**
     * Parses a scan-result capability string by plain substring tests, so "WPA2" also sets mWpa,
     * and a null or empty string leaves every flag false; for example "[WPA2-PSK-CCMP][ESS]" sets
     * mPsk, mWpa, mWpa2 and mCcmp.
     */
    private static class Capabilities {
        private static final String WPA2 = "WPA2";
        private static final String WPA = "WPA";
        private static final String CCMP = "CCMP";
        private static final String TKIP = "TKIP";
        private static final String WEP = "WEP";
        private static final String EAP = "EAP";
        private static final String PSK = "PSK";

        boolean mPsk;
        boolean mWep;
        boolean mEap;
        boolean mWpa;
        boolean mWpa2;
        boolean mCcmp;
        boolean mTkip;

        public Capabilities(String bssidCapabilities) {
            if (!TextUtils.isEmpty(bssidCapabilities)) {
                mPsk = bssidCapabilities.contains(PSK);
                mWep = bssidCapabilities.contains(WEP);
                mEap = bssidCapabilities.contains(EAP);
                mWpa = bssidCapabilities.contains(WPA);
                mWpa2 = bssidCapabilities.contains(WPA2);
                mCcmp = bssidCapabilities.contains(CCMP);
                mTkip = bssidCapabilities.contains(TKIP);
            }
        }
    }

    /**
     * Configuration seen at the previous network state change; tryCollectStatistic queues a record
     * only while it is non-null.
     */
    private volatile WifiConfiguration mLastWifiConfiguration;

    private final SdkUtils.DeviceType mDeviceType;
    /**
     * elapsedRealtime in milliseconds when the network now being timed started; reset on each SSID
     * change.
     */
    private long mConnectionStartTime;
    /**
     * SSID, BSSID and capabilities of the network being timed, captured when it starts; the record
     * queued at the next change therefore describes the network that just ended.
     */
    private String mCurrentSsid;
    private String mCurrentBssid;
    private String mCurrentCapabilities = "";
    private boolean mIsPowerSupply;
    private WifiConfiguration mCurrentWifiConfiguration;
    /**
     * Appended to by collectStatistic and drained by trySendStatistics; both methods are
     * synchronized on this object.
     */
    private final List<WifiStatistic> mStatisticsList;

    /**
     * Seeds the current network and starts the clock, so the first network that ends is timed from
     * construction, not from when it connected.
     */
    public WifiStatisticsManager(Context context) {
        mDeviceType = SdkUtils.getDeviceType(context);
        mStatisticsList = new ArrayList<>();
        fillCurrentWifiConfiguration(context);
        mLastWifiConfiguration = mCurrentWifiConfiguration;
        mConnectionStartTime = SystemClock.elapsedRealtime();
    }

    /**
     * Clears the configuration and capabilities first, so a null context leaves them null and ""
     * while SSID and BSSID keep their old values. Capabilities come from the first scan result
     * whose BSSID equals the connected one and stay "" when nothing matches or there are no scan
     * results.
     */
    private void fillCurrentWifiConfiguration(Context context) {
        mCurrentWifiConfiguration = null;
        mCurrentCapabilities = "";

        if (context == null) {
            return;
        }

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration currentWifiConfiguration = getCurrentConfig(context);
        mCurrentWifiConfiguration = currentWifiConfiguration;

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            mCurrentBssid = wifiInfo.getBSSID();
            mCurrentSsid = wifiInfo.getSSID();
        } else {
            mCurrentBssid = null;
            mCurrentSsid = null;
        }

        List<ScanResult> scanResults = wifiManager.getScanResults();
        if (scanResults == null) {
            return;
        }

        for (ScanResult scanResult : scanResults)
            if (TextUtils.equals(scanResult.BSSID, mCurrentBssid)) {
                mCurrentCapabilities = scanResult.capabilities;
                break;
            }
    }

    /**
     * Picks one value, tested in order: WEP, or WPA with PSK, gives SHARED (4); other WPA or EAP
     * gives LEAP (1); otherwise the configuration decides between FLAG_UNKNOWN if encrypted and
     * OPEN (2). For "[WPA2-PSK-CCMP]" both mWpa and mPsk are true, so 4.
     */
    private static int getAuthFlags(WifiConfiguration config, Capabilities capabilities) {
        int results;

        if (capabilities.mWep || (capabilities.mWpa && capabilities.mPsk)) {
            results = AUTH_FLAG_SHARED;
        } else if (capabilities.mWpa || capabilities.mEap) {
            results = AUTH_FLAG_LEAP;
        } else {
            results = isWifiEncrypted(config) ? FLAG_UNKNOWN : AUTH_FLAG_OPEN;
        }

        return results;
    }

    /**
     * Returns the first saved configuration whose status is CURRENT, or null when the list is null
     * or none matches.
     */
    private WifiConfiguration getCurrentConfig(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        List<WifiConfiguration> configurations = wifiManager.getConfiguredNetworks();
        if (configurations != null) {
            for (WifiConfiguration configuration : configurations) {
                if (configuration.status == WifiConfiguration.Status.CURRENT) {
                    return configuration;
                }
            }
        }
        return null;
    }

    /**
     * For "[WPA-PSK-CCMP+TKIP]", CCMP gives 1 and TKIP ORs in 2, so 3; WEP adds both WEP bits
     * (4|8). With none of them present the result is 128.
     */
    private static int getEncFlags(Capabilities capabilities) {
        int flags = 0;

        if (capabilities.mCcmp) {
            flags = ENCRYPTION_FLAG_CCMP;
        }

        if (capabilities.mTkip) {
            flags |= ENCRYPTION_FLAG_TKIP;
        }

        if (capabilities.mWep) {
            flags |= ENCRYPTION_FLAG_WEP104 | ENCRYPTION_FLAG_WEP40;
        }

        return flags == 0 ? FLAG_UNKNOWN : flags;
    }

    /**
     * Maps the platform's KeyMgmt bit positions to this class's values; a set holding only WPA_PSK
     * gives 8, and a null or empty set gives FLAG_UNKNOWN instead of 0.
     */
    private static int getKeyManagementFlags(BitSet keyMgmt) {
        int keyManagementFlags = 0;
        if (keyMgmt != null) {
            if (keyMgmt.get(WifiConfiguration.KeyMgmt.IEEE8021X))
                keyManagementFlags |= KEY_MANAGEMENT_FLAG_IEEE8021X;
            if (keyMgmt.get(WifiConfiguration.KeyMgmt.NONE))
                keyManagementFlags |= KEY_MANAGEMENT_FLAG_NONE;
            if (keyMgmt.get(WifiConfiguration.KeyMgmt.WPA_EAP))
                keyManagementFlags |= KEY_MANAGEMENT_FLAG_WPA_EAP;
            if (keyMgmt.get(WifiConfiguration.KeyMgmt.WPA_PSK))
                keyManagementFlags |= KEY_MANAGEMENT_FLAG_WPA_PSK;
        }

        return keyManagementFlags == 0 ? FLAG_UNKNOWN : keyManagementFlags;
    }

    /**
     * WPA2 is tested first because mWpa is also true for WPA2 strings: WPA2 gives RSN (1), plain
     * WPA gives 2, and anything else gives 128.
     */
    private static int getSecurityProtocolFlags(Capabilities capabilities) {
        return capabilities.mWpa2
                ? SECURITY_PROTOCOL_FLAG_RSN
                : capabilities.mWpa
                ? SECURITY_PROTOCOL_FLAG_WPA
                : FLAG_UNKNOWN;
    }

    /**
     * Without WPA the result is NONE (2); with WPA the CCMP and TKIP bits are OR-ed, so CCMP+TKIP
     * gives 5, and neither gives 128.
     */
    private static int getWpaCipherFlags(Capabilities capabilities) {
        int wpaCipherFlags;

        if (capabilities.mWpa) {
            wpaCipherFlags = 0;

            if (capabilities.mCcmp) {
                wpaCipherFlags = WPA_CIPHER_FLAG_CCMP;
            }

            if (capabilities.mTkip) {
                wpaCipherFlags |= WPA_CIPHER_FLAG_TKIP;
            }

            if (wpaCipherFlags == 0) {
                wpaCipherFlags = FLAG_UNKNOWN;
            }
        } else {
            wpaCipherFlags = WPA_CIPHER_FLAG_NONE;
        }

        return wpaCipherFlags;
    }

    /**
     * FLAG_UNKNOWN (128) shares no bit with the three tested flags, so an empty key-management set
     * counts as unencrypted unless wepKeys[0] is set; a set holding only NONE (2) also gives
     * false.
     */
    static boolean isWifiEncrypted(WifiConfiguration config) {
        boolean encrypted = false;
        final int keyMgmtFlags = getKeyManagementFlags(config.allowedKeyManagement);
        if ((keyMgmtFlags & KEY_MANAGEMENT_FLAG_IEEE8021X) != 0
                || (keyMgmtFlags & KEY_MANAGEMENT_FLAG_WPA_EAP) != 0
                || (keyMgmtFlags & KEY_MANAGEMENT_FLAG_WPA_PSK) != 0
                || (config.wepKeys[0] != null)) {
            encrypted = true;
        }
        return encrypted;
    }

    private static String safeUnquote(String original) {
        return original == null ? "" : original.replaceAll(REMOVE_QUOTES_REGEX, "");
    }

    /**
     * The device type is sent as its enum ordinal, so reordering SdkUtils.DeviceType changes the
     * numbers sent.
     */
    private boolean sendStatistic(WifiStatistic statistic) {
        return send(statistic.mSsid,
                statistic.mBssid,
                statistic.mIsPowerSupply,
                statistic.mIsDnsName,
                statistic.mConnectionTimeMinutes,
                statistic.mDeviceType.ordinal(),
                statistic.mAuthFlags,
                statistic.mEncFlags,
                statistic.mKeyManagementFlags,
                statistic.mWpaCipherFlags,
                statistic.mSecurityProtocolFlags,
                ServiceLocator.getInstance().getNativePointer()
        );
    }

    /**
     * Only queues, never sends. Minutes are truncated, so 150000 ms elapsed gives 2. It reads the
     * SSID, BSSID and capabilities still held for the ending network, so it must run before
     * fillCurrentWifiConfiguration replaces them.
     */
    private void tryCollectStatistic() {
        if (mLastWifiConfiguration != null) {
            long now = SystemClock.elapsedRealtime();
            int ConnectionTimeMinutes = (int) ((now - mConnectionStartTime) / TimeUnit.MINUTES.toMillis(1));
            collectStatistic(mCurrentSsid,
                    mCurrentBssid,
                    mCurrentCapabilities,
                    mLastWifiConfiguration,
                    ConnectionTimeMinutes,
                    mIsPowerSupply);
        }
    }

    /**
     * Returns false only when items remain and either no network is connected or a send fails,
     * leaving the unsent item queued. A missing context or
     * service returns true and leaves items queued. Synchronized because the executor and the
     * retry thread both call it.
     */
    private synchronized boolean trySendStatistics(Context context) {

        if (context == null) {
            return true;
        }

        ConnectivityManager connectionManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectionManager == null) {
            return true;
        }

        Iterator<WifiStatistic> iterator = mStatisticsList.iterator();
        while (iterator.hasNext()) {
            // Connectivity is checked again before each record, and a record is removed only after
            // its send succeeds, so a failed record stays at the head of the queue for the next
            // attempt.
            NetworkInfo activeNetworkInfo = connectionManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                WifiStatistic statistic = iterator.next();
                if (!sendStatistic(statistic)) {
                    return false;
                }
                iterator.remove();
            } else {
                return false;
            }
        }

        return true;
    }

    /**
     * wifiConfiguration must be non-null because its key-management bits are read;
     * tryCollectStatistic passes only a non-null one. A null SSID or BSSID is stored as an empty
     * string.
     */
    public synchronized void collectStatistic(String ssid,
                                 String bssid,
                                 String bssidCapabilities,
                                 WifiConfiguration wifiConfiguration,
                                 int ConnectionTimeMinutes,
                                 boolean isPowerSupply) {
        WifiStatistic statistic = new WifiStatistic();
        Capabilities capabilities = new Capabilities(bssidCapabilities);

        statistic.mSsid = safeUnquote(ssid);
        statistic.mBssid = bssid == null ? "" : bssid;
        statistic.mIsPowerSupply = isPowerSupply;
        statistic.mIsDnsName = false;
        statistic.mConnectionTimeMinutes = ConnectionTimeMinutes;
        statistic.mDeviceType = mDeviceType;
        statistic.mAuthFlags = getAuthFlags(wifiConfiguration, capabilities);
        statistic.mEncFlags = getEncFlags(capabilities);
        statistic.mKeyManagementFlags = getKeyManagementFlags(wifiConfiguration.allowedKeyManagement);
        statistic.mWpaCipherFlags = getWpaCipherFlags(capabilities);
        statistic.mSecurityProtocolFlags = getSecurityProtocolFlags(capabilities);
        mStatisticsList.add(statistic);
    }

    /**
     * Returns the configuration captured at construction or at the last SSID change, not a fresh
     * query; WifiReputationImpl bases its answer on it.
     */
    WifiConfiguration getCurrentWifiConfiguration() {
        return this.mCurrentWifiConfiguration;
    }

    void onBatteryChanged(Intent intent) {
        // Power counts as supplied only for CHARGING or FULL; a missing status extra gives -1 and
        // so false.
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        mIsPowerSupply = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    void onNetworkStateChanged(final Context context) {
        // Nothing at all happens, not even a send attempt, unless statistics are enabled in the
        // customization config.
        if (CustomizationConfig.getInstance().isWifiStatisticEnabled() && context != null) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                switch (wifiManager.getWifiState()) {
                    case WifiManager.WIFI_STATE_ENABLED:
                    case WifiManager.WIFI_STATE_ENABLING:

                        WifiConfiguration currentWifiConfiguration = getCurrentConfig(context);
                        // SSIDs are compared as stored in the configuration, quotes included. A
                        // missing configuration counts as "", so leaving a network also counts as
                        // a change.
                        String currentSsid = currentWifiConfiguration == null ? "" : currentWifiConfiguration.SSID;
                        String prevSsid = mLastWifiConfiguration == null ? "" : mLastWifiConfiguration.SSID;

                        if (!prevSsid.equals(currentSsid)) {
                            // An empty previous SSID means no network was being timed, as on the
                            // first connect after Wi-Fi was turned off, so nothing is queued.
                            if (!prevSsid.isEmpty()) {
                                tryCollectStatistic();
                            }
                            fillCurrentWifiConfiguration(context);
                            mConnectionStartTime = SystemClock.elapsedRealtime();
                        }
                        // Updated even when the SSID is unchanged, so the latest configuration of
                        // the same network is the one that gets recorded.
                        mLastWifiConfiguration = currentWifiConfiguration;
                        break;
                    case WifiManager.WIFI_STATE_DISABLING:
                    case WifiManager.WIFI_STATE_DISABLED:

                        if (mLastWifiConfiguration != null) {
                            tryCollectStatistic();
                            // Clearing it makes the next enabled-state event see "" as the
                            // previous SSID, so the network that ended is not queued a second
                            // time.
                            mLastWifiConfiguration = null;
                        }
                        break;
                    default:
                        break;
                }
            }

            // Retry once after a delay when there was no connection to send statistics
            if (!trySendStatistics(context)) {
                // The retry runs once on its own thread after 8 seconds and ignores the result.
                // Records still unsent wait for the next network state change. trySendStatistics
                // is synchronized, so this retry cannot overlap a drain on the executor.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(8 * 1000);
                        } catch (InterruptedException ignored) {
                        }
                        trySendStatistics(context);
                    }
                }.start();
            }
        }
    }
}
