/*
 * Immutable, serializable proxy host and port, built only through the two factories because the
 * constructor is private. A null host marks the empty configuration. equals and hashCode both use
 * host and port, so equal instances hash alike.
 */
package com.dorrarex.components.wifi.proxy;

import java.io.Serializable;

public final class WifiProxyConfiguration implements Serializable {
    private final String mHost;
    private final int mPort;

    private WifiProxyConfiguration(String host, int port) {
        super();
        mHost = host;
        mPort = port;
    }
    
    public final String getHost() {
    	return mHost;
    }
    
    public final int getPort() {
    	return mPort;
    }
    
    /**
     * Only the host is checked: newInstance(null, 8080) is empty too, yet it isn't equal to
     * newEmpty(), whose port is 0.
     */
    public final boolean isEmpty() {
    	return mHost == null;
    }
    
    public static WifiProxyConfiguration newInstance(String host, int port) {
    	return new WifiProxyConfiguration(host, port);
    }

    public static WifiProxyConfiguration newEmpty() {
        return new WifiProxyConfiguration(null, 0);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;

        WifiProxyConfiguration that = (WifiProxyConfiguration) other;

        if (mPort != that.mPort) return false;
        // Null-safe host comparison; two null hosts count as equal.
        if (mHost != null ? !mHost.equals(that.mHost) : that.mHost != null) return false;

        return true;
    }

    @Override
    public final int hashCode() {
        int result = mHost != null ? mHost.hashCode() : 0;
        result = 31 * result + mPort;
        return result;
    }
}
