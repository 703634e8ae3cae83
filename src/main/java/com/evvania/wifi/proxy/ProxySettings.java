package com.evvania.wifi.proxy;

/**
 * The proxy part of a Wi-Fi network's settings.
 */
public interface ProxySettings {
}
