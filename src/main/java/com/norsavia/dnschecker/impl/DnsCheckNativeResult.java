package com.norsavia.dnschecker.impl;

import com.dorrarex.components.utils.annotations.NotObfuscated;

import app.text.AlarmEventUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;

@NotObfuscated
class DnsCheckNativeResult {
    public final String[] hostAddresses;

    @NotObfuscated
    public DnsCheckNativeResult(int verdict, byte[][] addresses) throws UnknownHostException {
        if (verdict == 0 || verdict == 1 || verdict == 2 || verdict == 3) {
            this.hostAddresses = new String[addresses.length];
            for (int n = 0; n < addresses.length; n++) {
                this.hostAddresses[n] = InetAddress.getByAddress(addresses[n]).getHostAddress();
            }
            return;
        }
        throw new IllegalArgumentException(AlarmEventUtils.appendInt(verdict, "Unknown native verdict code: "));
    }
}
