package com.norsavia.fingerprint;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * The enum presenting location provider
 * 
 */
@PublicAPI
public enum LocationProviders {
	/**
	 * GPS location provider
	 */
	Gps(1),
	/**
	 * Network location provider
	 */
	Network(2),
	/**
	 * All location providers are in use.
	 */
	All(3);

	/**
	 * This value is passed to GpsService.startListening. All is 3, the bitwise OR of Gps and
	 * Network.
	 */
	private int mValue;

	private LocationProviders(int value) {
		mValue = value;
	}

	int getValue() {
		return mValue;
	}
}
