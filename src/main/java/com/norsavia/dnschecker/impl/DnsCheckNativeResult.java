/*
 * Wraps a DNS check result passed in from native code. The numeric verdict is validated once, in
 * the constructor, and mapped to DnsCheckVerdict each time it is asked for. The raw address bytes
 * are converted to textual IP strings up front, so getIps returns ready strings.
 */
package com.norsavia.dnschecker.impl;

import com.dorrarex.components.utils.annotations.NotObfuscated;
import com.norsavia.dnschecker.DnsCheckVerdict;

import app.text.AlarmEventUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;

@NotObfuscated
class DnsCheckNativeResult {
    public final String[] hostAddresses;
    private final int verdictCode;

    @NotObfuscated
    public DnsCheckNativeResult(int verdict, byte[][] addresses) throws UnknownHostException {
        // Only codes 0 to 3 are accepted; any other code raises IllegalArgumentException with the
        // code appended to the message.
        if (verdict == 0 || verdict == 1 || verdict == 2 || verdict == 3) {
            this.verdictCode = verdict;
            this.hostAddresses = new String[addresses.length];
            for (int n = 0; n < addresses.length; n++) {
                // getByAddress performs no lookup. It accepts 4- or 16-byte arrays and throws
                // UnknownHostException for any other length, which this constructor passes on to
                // its caller.
                this.hostAddresses[n] = InetAddress.getByAddress(addresses[n]).getHostAddress();
            }
            return;
        }
        throw new IllegalArgumentException(AlarmEventUtils.appendInt(verdict, "Unknown native verdict code: "));
    }

    /**
     * Native codes 0 to 3 are Unknown, Untrusted, Trusted and Partial.
     */
    public DnsCheckVerdict getVerdict() {
        switch (verdictCode) {
            case 1:
                return DnsCheckVerdict.Untrusted;
            case 2:
                return DnsCheckVerdict.Trusted;
            case 3:
                return DnsCheckVerdict.Partial;
            default:
                return DnsCheckVerdict.Unknown;
        }
    }

    /**
     * The addresses the verdict is about.
     */
    public String[] getIps() {
        return hostAddresses;
    }
}
