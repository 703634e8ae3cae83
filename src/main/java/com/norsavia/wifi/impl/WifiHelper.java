/*
 * Reads the current Wi-Fi connection and scan results from WifiManager and merges them into a
 * WifiSnapshot. buildSnapshot looks for the scan result of the connected access point. It matches
 * by normalised BSSID plus frequency, or by SSID when the connected BSSID is all zeros, and copies
 * that result's capabilities and signal level. On API 27, getConnectionInfo prefers connectedInfo,
 * which WifiTask sets from network-state broadcasts, over asking WifiManager.
 */
package com.norsavia.wifi.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import common.BoundedCache;
import com.norsavia.impl.NorsaViaImpl;
import com.norsavia.shared.SdkUtils;
import app.strings.StringUtils2;
import va.ViewFinder;

import java.util.Comparator;
import java.util.List;

public final class WifiHelper implements WifiProvider {
    public static final BoundedCache cache = new BoundedCache(8);
    public final Context context;
    public final WifiManager wifiManager;
    public final ConnectivityManager connectivityManager;
    public final SdkUtils.DeviceType deviceType;
    public final String sdkId;
    /**
     * Set from the WifiInfo of a CONNECTED broadcast and cleared on DISCONNECTED by WifiTask;
     * getConnectionInfo reads it only on O_MR1 (API 27).
     */
    public WifiInfo connectedInfo;

    /**
     * Returns "" rather than null for a missing WifiInfo or BSSID, so callers can compare strings
     * without null checks.
     */
    public static String getBssid(WifiInfo wifiInfo) {
        if (wifiInfo != null) {
            String result = wifiInfo.getBSSID();
            return result != null ? result : "";
        }

        return "";
    }

    /**
     * @return null if not match
     */
    @Nullable
    public static ScanResult findMatchingScanResult(List<ScanResult> scanResults, WifiInfo connectedInfo) {
        String bssid = getBssid(connectedInfo);

        for (ScanResult result : scanResults) {
            String resultBssid = result.BSSID;
            if (!TextUtils.isEmpty(resultBssid)) {
                // Removes colons and quote characters, so "AA:BB:CC:DD:EE:FF" and "aabbccddeeff"
                // compare equal under the case-insensitive check below.
                resultBssid = resultBssid.replaceAll("[:\"']", "");
            }

            if (!TextUtils.isEmpty(bssid)) {
                // The connected BSSID gets the same normalising; repeating it on later iterations
                // changes nothing, since a stripped string has nothing left to strip.
                bssid = bssid.replaceAll("[:\"']", "");
            }

            char[] chars = StringUtils2.chars;
            // The reference check covers both BSSIDs being null. A null connectedInfo never
            // matches, and an access point with the same BSSID on another frequency is skipped.
            // The first result that passes is returned.
            if ((resultBssid == bssid || (resultBssid != null && resultBssid.equalsIgnoreCase(bssid))) &&
                    connectedInfo != null && result.frequency == connectedInfo.getFrequency()) {
                return result;
            }
        }
        return null;
    }

    @Nullable
    public static ScanResult findScanResultBySsid(List<ScanResult> scanResults, WifiInfo connectedInfo) {
        // WifiInfo reports the SSID wrapped in double quotes, while ScanResult.SSID is bare, so
        // the quotes are stripped before comparing; the first result with an equal SSID wins.
        String ssid = "";
        if (connectedInfo != null) {
            String rawSsid = connectedInfo.getSSID();
            if (rawSsid != null) {
                ssid = rawSsid.replaceAll("\"", "");
            }
        }

        for (ScanResult result : scanResults) {
            if (TextUtils.equals(result.SSID, ssid)) {
                connectedInfo.getFrequency();
                return result;
            }
        }

        return null;
    }

    /** Splits an int into four bytes, least significant first. */
    public static byte[] toLittleEndianBytes(int value) {
        // Masks each byte and shifts it down. For example, 0x01020304 becomes {0x04, 0x03, 0x02,
        // 0x01}. The sign-extending shift on the top byte does not matter, because the cast keeps
        // only the low 8 bits, so -1 gives four -1 bytes.
        return new byte[]{(byte) (value & 0xff), (byte) ((value & 0xff00) >> 8), (byte) ((value & 0xff0000) >> 16),
                (byte) ((value & ~0xffffff) >> 24)};
    }

    /**
     * Returns null when there is no WifiManager or the call throws SecurityException;
     * buildSnapshot treats null, like an empty list, as " no permission ".
     */
    public List<ScanResult> getScanResults() {
        List<ScanResult> scanResults = null;
        try {
            if (wifiManager != null) {
                scanResults = wifiManager.getScanResults();
            }
        } catch (SecurityException e) {
        }
        return scanResults;
    }

    @Nullable
    public WifiInfo getConnectionInfo() {
        // The broadcast-cached info is used only on API 27 and only while set; otherwise
        // WifiManager is asked, and null is returned if it is absent.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1 && connectedInfo != null) {
            return connectedInfo;
        }
        return wifiManager != null ? wifiManager.getConnectionInfo() : null;
    }

    public WifiHelper(@NonNull Context context) {
        this.context = context;
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        deviceType = SdkUtils.getDeviceType(context);
        // The SDK id comes from NorsaViaImpl's context, so NorsaViaImpl must be initialised before
        // this constructor runs.
        sdkId = ViewFinder.computeSdkId(NorsaViaImpl.getInstance().context);
    }

    /**
     * @param scanResults list of currently available access points, can be null, in this case no security capabilities will be available
     */
    @NonNull
    public WifiSnapshot buildSnapshot(@Nullable List<ScanResult> scanResults, @Nullable WifiInfo connectedInfo) {
        WifiSnapshot snapshot = new WifiSnapshot();
        ScanResult result;
        // An all-zero BSSID gives nothing useful to match on, so SSID matching is used instead.
        boolean hasEmptyBssid = TextUtils.equals(getBssid(connectedInfo), "00:00:00:00:00:00");
        boolean hasScanResults = scanResults != null && !scanResults.isEmpty();
        if (hasScanResults) {
            if (hasEmptyBssid) {
                result = findScanResultBySsid(scanResults, connectedInfo);
            } else {
                result = findMatchingScanResult(scanResults, connectedInfo);
            }
        } else {
            result = null;
        }

        String txt = "";
        if (connectedInfo != null) {
            String rawSsid = connectedInfo.getSSID();
            if (rawSsid != null) {
                txt = rawSsid.replaceAll("\"", "");
            }
        }

        snapshot.ssid = txt;

        // for an all-zero BSSID, take the BSSID of the scan result matched by SSID
        if (hasEmptyBssid && result != null)
            snapshot.bssid = result.BSSID;
        else
            snapshot.bssid = getBssid(connectedInfo);

        if (hasScanResults) {
            // With scan results but no match, capabilities is ""; with a null or empty list it is
            // " no permission ".
            snapshot.capabilities = result != null ? result.capabilities : "";
        } else {
            snapshot.capabilities = " no permission ";
        }

        // -200 is used whenever no scan result was matched, including when there were no scan
        // results at all.
        snapshot.level = result != null ? result.level : -200;

        return snapshot;
    }

    public static final byte[] ZERO_BYTES = new byte[]{0, 0, 0, 0};

    /** Orders scan results by signal level, strongest first. */
    public static final Comparator<ScanResult> SCAN_RESULT_COMPARATOR = (first, second) -> Integer.compare(second.level, first.level);
}
