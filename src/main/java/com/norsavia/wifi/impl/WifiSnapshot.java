package com.norsavia.wifi.impl;

/**
 * Represents a snapshot of Wi-Fi scan results data.
 * This class is used to store information about a Wi-Fi network.
 */
public final class WifiSnapshot {
    /**
     * Quotes from WifiInfo.getSSID are stripped; empty when there is no connection info.
     */
    public String ssid;

    /**
     * The level of the signal strength. This is usually a -ve value.
     */
    public int level;

    public String bssid;

    /**
     * Holds " no permission " when the scan results were null or empty.
     */
    public String capabilities;
}
