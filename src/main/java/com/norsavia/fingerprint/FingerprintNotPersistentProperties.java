package com.norsavia.fingerprint;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Information about fingerprint, which could be changed during time.
 */
@PublicAPI
public class FingerprintNotPersistentProperties {

    /**
     * Locale setting of the system in format:
     * language [_ country[_variant]] like en_GB, en_US, de_DE etc
     */
    public final String locale;

    /**
     * Integer representing system OS version
     */
    public final int osVersion;

    /**
     * string with device IP address in WLAN network (if connected)
     */
    public final String wifiIpAddress;

    /**
     * string with device SIM card serial number
     */
    public final String simSerialNumber;

    /**
     * string with device unique id
     */
    public final String androidID;

    /**
     * object with device phone cell id
     */
    public final CellIdentity phoneCellId;

    /**
     * Package-private, so instances come only from this package. The phoneCellId built by
     * SmFingerprintImpl is never null, though its fields may be UNKNOWN. Each value is read once,
     * and the object is an unchanging snapshot.
     */
    FingerprintNotPersistentProperties(String locale, int osVersion,
                                       String wifiIpAddress, String simSerialNumber, String androidID,
                                       CellIdentity phoneCellId) {
        this.locale = locale;
        this.osVersion = osVersion;
        this.wifiIpAddress = wifiIpAddress;
        this.simSerialNumber = simSerialNumber;
        this.androidID = androidID;
        this.phoneCellId = phoneCellId;
    }
}
