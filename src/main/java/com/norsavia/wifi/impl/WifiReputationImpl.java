/*
 * Judges safety from the saved configuration that the daemon's statistics manager last captured,
 * with no network lookup.
 */
package com.norsavia.wifi.impl;

import android.content.Context;
import android.net.wifi.WifiConfiguration;

import com.norsavia.license.SdkLicenseViolationException;

import java.io.IOException;

/**
 * @hide
 */
final class WifiReputationImpl extends BaseWifiReputationImpl {

	WifiReputationImpl(Context context) throws SdkLicenseViolationException {
		super(context);
	}

	@Override
	public boolean isCurrentNetworkSafe() throws IOException {

		WifiConfiguration configuration = getWifiDaemon().getCurrentWifiConfiguration();

		// With no captured configuration the network is reported safe; otherwise it is safe only
		// if it is encrypted.
		return (configuration == null) || WifiStatisticsManager.isWifiEncrypted(configuration);
	}
}
