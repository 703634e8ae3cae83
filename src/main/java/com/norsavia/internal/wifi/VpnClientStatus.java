package com.norsavia.internal.wifi;

/**
 * State of the product's VPN client, sent with the Wi-Fi statistics as a bit mask value.
 */
public enum VpnClientStatus {
    VpnClientUnavailable(0x00),
    VpnClientAvailable(0x01),
    VpnClientConnected(0x02);

    public final int nativeValue;

    VpnClientStatus(int nativeValue) {
        this.nativeValue = nativeValue;
    }
}
