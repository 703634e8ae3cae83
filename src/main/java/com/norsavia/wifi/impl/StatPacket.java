/*
 * Adds packet-wide statistics for the connected network on top of the base Wi-Fi snapshot. The
 * first twelve int slots hold a security verdict, a category, the device code, VPN status and
 * bitmasks of the matching saved network's allowed security settings. The longs hold the creation
 * and disconnect times in local time, and the booleans hold charging and home-network state. The
 * constructor fills these slots after the base constructor runs, and the setters later adjust
 * verdict, category, VPN bits, disconnect time and the home flag.
 */
package com.norsavia.wifi.impl;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;

import app.core2.MultiViewHelper;
import strings.StringConcat;

import com.norsavia.internal.wifi.Category;
import com.norsavia.internal.wifi.VpnClientStatus;
import com.norsavia.shared.SdkUtils;
import com.norsavia.wifi.Verdict;

import java.util.BitSet;
import java.util.List;
import java.util.TimeZone;

final class StatPacket extends BasePacket {
    private static final long serialVersionUID = 1L;

    public static final class WifiNotConnectedException extends Exception {
        public WifiNotConnectedException() {
            super("No wifi network currently connected");
        }
    }

    public StatPacket() { }

    /**
     * Packs bits 0 to 31 of the BitSet into an int and ignores higher bits; the set {0, 3} gives
     * 9, and bit 31 makes the result negative.
     */
    public static int toBitmask(BitSet x) {
        int result = 0;
        for (int i = 0; i < 32; ++i)
            if (x.get(i)) result |= 1 << i;
        return result;
    }

    public enum Device {
        Unknown(0x00),
        Tablet(0x02),
        Phone(0x04);

        private final int mCode;

        Device(int code) {
            mCode = code;
        }

        public int getCode() {
            return mCode;
        }

        /**
         * Any device type other than the three listed throws IllegalArgumentException.
         */
        public static Device from(SdkUtils.DeviceType deviceType) {
            switch (deviceType) {
                case Unknown:
                    return Unknown;
                case Phone:
                    return Phone;
                case Tablet:
                    return Tablet;
                default:
                    throw new IllegalArgumentException("Unknown device type: " + deviceType);
            }
        }
    }

    public enum ProductBasedSecurity {
        Unknown(0x00),
        Secure(0x01),
        Unsecure(0x02);

        private final int mCode;

        ProductBasedSecurity(int code) {
            mCode = code;
        }

        public int getCode() {
            return mCode;
        }

        /**
         * Maps Unknown, Safe and Unsafe to codes 0, 1 and 2; any other verdict throws
         * IllegalArgumentException.
         */
        public static ProductBasedSecurity get(Verdict verdict) {
            switch (verdict) {
                case Unknown:
                    return Unknown;
                case Safe:
                    return Secure;
                case Unsafe:
                    return Unsecure;
                default:
                    throw new IllegalArgumentException("Unknown wifi verdict: " + verdict);
            }
        }
    }

    /**
     * Can only lower the verdict: an unsafe report writes Unsecure into slot 2, while a safe
     * report leaves the current value.
     */
    public void onLocalWifiSafetyChanged(boolean isSafe) {
        if (!isSafe) {
            mIntFields[2] = ProductBasedSecurity.Unsecure.getCode();
        }
    }

    public void updateVpnStatus(int vpnTypeMask) {
        // Bits are ORed into slot 4, so they accumulate and are never cleared; the constructor
        // starts the slot at VpnClientUnavailable's native value.
        mIntFields[4] = mIntFields[4] | vpnTypeMask;
    }

    public void updateDisconnectTimeIfNeeded(long millisUtc) {
        // Stored only once: the default zone's offset at that instant is added to the UTC millis,
        // so UTC+2 adds 7,200,000. Later calls are ignored while slot 1 is nonzero.
        if (mLongFields[1] == 0) {
            mLongFields[1] = millisUtc + TimeZone.getDefault().getOffset(millisUtc);
        }
    }

    public boolean isDisconnectTimeSet() {
        return mLongFields[1] != 0;
    }

    public void setProductBasedCategory(Category category) {
        // Stores the enum's ordinal, so reordering Category's constants changes the codes that are
        // sent.
        mIntFields[1] = category.ordinal();
    }

    public int getProductBasedCategory() {
        return mIntFields[1];
    }

    public void setProductBasedSecurity(Verdict verdict) {
        MultiViewHelper.getInstance();
        // Every verdict other than Unsafe, including Unknown and null, counts as Secure here,
        // unlike ProductBasedSecurity.get, which keeps Unknown.
        boolean isSecure = !Verdict.Unsafe.equals(verdict);
        mIntFields[2] = isSecure ? ProductBasedSecurity.Secure.getCode() : ProductBasedSecurity.Unsecure.getCode();
    }

    public int getProductBasedSecurity() {
        return mIntFields[2];
    }

    public void setIsHomeNetwork(boolean isHomeNetwork) {
        mBoolFields[2] = isHomeNetwork;
    }

    public StatPacket(WifiProvider wifiProvider, final List<ScanResult> scanResults, final WifiInfo wi)
            throws WifiNotConnectedException {
        super(wifiProvider, scanResults, wi);
        // With no WifiInfo there is no connection, and construction fails with
        // WifiNotConnectedException.
        if (wi == null) {
            throw new WifiNotConnectedException();
        }

        WifiHelper helper = (WifiHelper) wifiProvider;

        WifiSecurityConfig config = null;

        if (helper.wifiManager != null) {
            // Security settings come from a fresh getConnectionInfo call rather than from wi, and
            // are matched to a saved network by SSID.
            WifiInfo wifiInfo = helper.getConnectionInfo();
            if (wifiInfo != null) {
                String ssid = wifiInfo.getSSID();
                if (ssid != null) {
                    // Both the bare and the quoted SSID are compared against saved configurations,
                    // and the first match wins.
                    String withQuotes = StringConcat.concatStrings3("\"", ssid, "\"");
                    WifiConfiguration wifiConfiguration = null;

                    List<WifiConfiguration> configs = null;
                    try {
                        // Android throws SecurityException when permission is missing; no
                        // configuration is then found, and slots 5 to 11 stay 0.
                        configs = helper.wifiManager.getConfiguredNetworks();
                    } catch (SecurityException e) {
                    }
                    if (configs != null) {
                        for (WifiConfiguration config_i : configs) {
                            if (ssid.equals(config_i.SSID) || withQuotes.equals(config_i.SSID)) {
                                wifiConfiguration = config_i;
                                break;
                            }
                        }
                    }

                    if (wifiConfiguration != null) {
                        config = new WifiSecurityConfig();
                        config.authAlgorithms = wifiConfiguration.allowedAuthAlgorithms;
                        config.groupCiphers = wifiConfiguration.allowedGroupCiphers;
                        config.keyManagement = wifiConfiguration.allowedKeyManagement;
                        config.pairwiseCiphers = wifiConfiguration.allowedPairwiseCiphers;
                        config.protocols = wifiConfiguration.allowedProtocols;
                        config.eapMethod = wifiConfiguration.enterpriseConfig.getEapMethod();
                        config.phase2Method = wifiConfiguration.enterpriseConfig.getPhase2Method();
                    }
                }
            }
        }

        // A null config leaves the five bitmask slots and the two EAP slots at 0.
        mIntFields[0] = 0;
        mIntFields[1] = 0;
        MultiViewHelper.getInstance();
        mIntFields[2] = ProductBasedSecurity.Secure.getCode();
        MultiViewHelper.getInstance();
        mIntFields[4] = VpnClientStatus.VpnClientUnavailable.nativeValue;
        // Device.from throws for an unrecognized device type, which aborts construction.
        mIntFields[3] = Device.from(helper.deviceType).getCode();
        mIntFields[5] = config != null ? toBitmask(config.authAlgorithms) : 0;
        mIntFields[6] = config != null ? toBitmask(config.groupCiphers) : 0;
        mIntFields[7] = config != null ? toBitmask(config.keyManagement) : 0;
        mIntFields[8] = config != null ? toBitmask(config.pairwiseCiphers) : 0;
        mIntFields[9] = config != null ? toBitmask(config.protocols) : 0;
        mIntFields[10] = config != null ? config.eapMethod : 0;
        mIntFields[11] = config != null ? config.phase2Method : 0;

        // current local time
        final long currentTimeMillis = System.currentTimeMillis();
        // Creation time is shifted to local time the same way as the disconnect time; slot 1 stays
        // 0 until updateDisconnectTimeIfNeeded.
        mLongFields[0] = currentTimeMillis + TimeZone.getDefault().getOffset(currentTimeMillis);

        mBoolFields[0] = false;
        // The charging state is read once, at creation; the home-network flag starts false until
        // setIsHomeNetwork changes it.
        mBoolFields[1] = SdkUtils.isDeviceCharging(helper.context);
        MultiViewHelper.getInstance();
        mBoolFields[2] = false; /* marked as home network */
    }
}
