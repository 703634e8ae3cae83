package com.norsavia.fingerprint;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Values which should not be changed during time for Unique identification
 * of Android device for fingerprint
 */
@PublicAPI
public class FingerprintPersistentProperties {

    /**
     * Package-private. persistentPropertiesHash is computed from the same five values in a
     * separate read, and is null when SHA-256 is unavailable.
     */
    FingerprintPersistentProperties(String imei, String wifiMAC,
                                    String model, int screenSizeDp, int screenSizePx,
                                    String persistentPropertiesHash) {
        this.IMEI = imei;
        this.wifiMAC = wifiMAC;
        this.model = model;
        this.screenSizeDp = screenSizeDp;
        this.screenSizePx = screenSizePx;
        this.persistentPropertiesHash = persistentPropertiesHash;
    }

    /**
     * IMEI for GSM phones or MEID (Mobile Equipment Identifier) for CDMA
     * phones (if connected)
     */
    public final String IMEI;

    /**
     * WiFi MAC address
     */
    public final String wifiMAC;

    /**
     * Model
     */
    public final String model;

    /**
     * Product of the screen's horizontal and vertical dpi
     */
    public final int screenSizeDp;

    /**
     * Screen size in px
     */
    public final int screenSizePx;

    /**
     * Hash of persistent properties in SHA-256 base 64.
     */
    public final String persistentPropertiesHash;
}
