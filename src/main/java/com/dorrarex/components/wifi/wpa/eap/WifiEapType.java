package com.dorrarex.components.wifi.wpa.eap;

public enum WifiEapType {
	Tls(0, "TLS");

	private final String mName;

	/**
	 * The numeric value is accepted but not stored; only the name is kept.
	 */
	WifiEapType(int value, String name) {
		mName = name;
	}
	
	public final String getName() {
		return mName;
	}
}
