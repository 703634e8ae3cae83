package com.evvania.wifi.proxy;

/**
 * How a Wi-Fi network's proxy is given: a host and port, or a PAC file URL.
 */
public enum ProxyType {
    Direct,
    Pac
}
