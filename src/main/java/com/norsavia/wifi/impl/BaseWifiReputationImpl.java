/*
 * Forwards WifiDaemon state broadcasts to one caller-supplied listener and leaves the safety check
 * to subclasses. Construction registers this object with the shared daemon, which can call
 * onWifiStateChanged at once with the current state. Each later change reaches the external
 * listener only while something else still holds a strong reference to it.
 */
package com.norsavia.wifi.impl;

import android.content.Context;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;

import com.norsavia.license.SdkLicenseViolationException;
import com.norsavia.wifi.WifiStateChangedListener;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * @hide
 */
public abstract class BaseWifiReputationImpl implements WifiStateChangedListener
{
	private final WifiDaemon mWifiDaemon;
	/**
	 * Held weakly, so if the caller keeps no other reference, callbacks stop once the listener is
	 * collected.
	 */
	private WeakReference<WifiStateChangedListener> mRefExternalObserver;

	public BaseWifiReputationImpl(Context context) throws SdkLicenseViolationException
	{
		this.mWifiDaemon = WifiDaemon.getInstance(context);
		mWifiDaemon.addWifiConfigurationChangedListener(this);
	}

	@Override
	protected void finalize() throws Throwable
	{
		try 
		{
			mWifiDaemon.removeWifiConfigurationChangedListener(this);
		}
		finally
		{
			super.finalize();
		}
	}

	protected Context getContext() {
		return mWifiDaemon.getContext();
	}

	WifiDaemon getWifiDaemon() {
		return mWifiDaemon;
	}

	public abstract boolean isCurrentNetworkSafe() throws IOException;

	@Override
	public void onWifiStateChanged(NetworkInfo.State state, WifiInfo wifiConfiguration) {
		
		WifiStateChangedListener listener = mRefExternalObserver == null ? null : mRefExternalObserver.get();

		if (listener != null) {
			listener.onWifiStateChanged(state, wifiConfiguration);
		}
	}

	public void setOnWifiStateChangedListener(WifiStateChangedListener listener) {

		mRefExternalObserver = new WeakReference<>(listener);
		// Replays the current Wi-Fi state through this object, so a newly set listener hears the
		// present state right away.
		mWifiDaemon.emuleNofifyWifiConfigurationChanged(this);
	}
}
