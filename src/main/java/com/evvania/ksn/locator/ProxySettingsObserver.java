package com.evvania.ksn.locator;

/**
 * The observer of proxy settings change
 */
public interface ProxySettingsObserver {
	/**
	 * Receives the new proxy host and port to apply.
	 */
	void onProxyChange(String host, int port);
}
