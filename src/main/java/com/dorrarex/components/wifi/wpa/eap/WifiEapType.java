/*
 * EAP methods with names; WifiNetworkType compares a reflected EAP value with the TLS name.
 */
package com.dorrarex.components.wifi.wpa.eap;

public enum WifiEapType {
	Tls(0, "TLS"),
	Peap(1, "PEAP"),
	Ttls(2, "TTLS");

	private final String mName;

	WifiEapType(int value, String name) {
		mName = name;
	}
	
	public final String getName() {
		return mName;
	}
}
