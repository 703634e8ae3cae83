/*
 * Answers the safety question with a cloud reputation lookup keyed on the connected access point.
 * Each Wi-Fi state callback stores the latest WifiInfo. isCurrentNetworkSafe turns that WifiInfo
 * into a verdict and queries the service only for a BSSID this instance has not seen before.
 */
package com.norsavia.wifi.impl;

import android.content.Context;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.text.TextUtils;

import com.dorrarex.components.wifireputation.Verdict;
import com.dorrarex.components.wifireputation.WifiReputation;
import com.norsavia.license.SdkLicenseViolationException;

import java.io.IOException;
import java.util.HashMap;

/**
 * @hide
 */
public class CloudWifiReputationImpl extends BaseWifiReputationImpl {

	private static final String TAG = CloudWifiReputationImpl.class.getSimpleName();

	private final WifiReputation mWifiReputation;
	/**
	 * Keyed by BSSID and never cleared, so each access point is looked up at most once per
	 * instance, even if its SSID changes.
	 */
	private final HashMap<String, Verdict> mCashe;
	/**
	 * Set by the callback that can fire inside super(context), before this class's field
	 * initializers run; having no initializer is what keeps that first value.
	 */
	private WifiInfo mCurrentWifiInfo;
	
	public CloudWifiReputationImpl(Context context) throws SdkLicenseViolationException {
		super(context);
		mWifiReputation	= new WifiReputation();
		mCashe			= new HashMap<>();
	}

	private Verdict getWifiVerdict() throws IOException {

		Verdict verdict = Verdict.NotFound;
		
		if (mCurrentWifiInfo != null) {
			
			String ssid = mCurrentWifiInfo.getSSID();
			String bssid= mCurrentWifiInfo.getBSSID();
			
			if (!TextUtils.isEmpty(ssid) && !TextUtils.isEmpty(bssid)) {
				
				if (mCashe.containsKey(bssid)) {
					verdict = mCashe.get(bssid);
				}
				else {
					
					// If this lookup throws, nothing is cached, so the next call asks again.
					verdict = mWifiReputation.checkReputation(ssid, bssid);
					mCashe.put(bssid, verdict);
				}
			}
		}		
		return verdict;
	}

	@Override
	public boolean isCurrentNetworkSafe() throws IOException {
		
		// Only Protected counts as safe; NotFound, including no connection or a blank SSID or
		// BSSID, gives false.
		return getWifiVerdict() == Verdict.Protected;
	}

	/**
	 * Overrides ancestor's onWifiStateChanged(): remembers the current WifiInfo.
	 * <p />
	 * @param wifiConfiguration The WifiInfo.
	 */
	@Override
	public void onWifiStateChanged(NetworkInfo.State state, WifiInfo wifiConfiguration) {

		mCurrentWifiInfo = wifiConfiguration;
		super.onWifiStateChanged(state, wifiConfiguration);
	}
}
