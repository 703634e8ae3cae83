package com.evvania.wifi.proxy;

import java.util.List;

/**
 * The proxy of a Wi-Fi network: a direct host and port with hosts that bypass it, or a PAC file.
 */
public interface WifiProxyConfiguration extends ProxySettings {

    ProxyType getType();

    String getHost();

    int getPort();

    List<String> getExclusionList();

    /**
     * The bypass hosts joined with commas, or null when there are none.
     */
    String getExclusionListAsString();

    String getPacFileUrl();

    /**
     * True when no proxy is set: no host for a direct proxy, no URL for a PAC one.
     */
    boolean isEmpty();
}
