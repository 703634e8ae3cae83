/*
 * Backs the public fingerprint facade by reading device identifiers from system services and
 * settings on every call, with no caching, and packing them into the two property objects.
 * Location requests go through the nested LocationHelper, which subscribes to a GpsService and
 * reports to the receiver either the first fix that is fresh and accurate enough, or an error once
 * every requested provider is disabled. Only one location request may run at a time.
 */
package com.norsavia.fingerprint;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.dorrarex.components.gps.GpsService;
import com.dorrarex.components.gps.StageListener;
import com.dorrarex.components.gps.impl.GpsServiceImpl;
import com.dorrarex.components.utils.StringUtils;
import com.norsavia.license.CustomizationConfig;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

final class SmFingerprintImpl {
	private final Context mContext;
	private final LocationHelper mHelper;

	public SmFingerprintImpl(Context context) {
		mContext = context;
		// One helper serves every request of this instance; its accuracy thresholds are read from
		// CustomizationConfig once, here.
		mHelper = new LocationHelper(new GpsServiceImpl(context));
	}

	private String getAndroidID() {
		return Settings.Secure.getString(mContext.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	private String getIMEI() {
		TelephonyManager telephonyManager = ((TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE));
		return telephonyManager.getDeviceId();
	}

	private String getLocale() {
		return Locale.getDefault().toString();
	}

	private String getModel() {
		return Build.MODEL;
	}

	private int getOsVersion() {
		return android.os.Build.VERSION.SDK_INT;
	}

	private int getScreenSizeDp() {
		// This is the product of the horizontal and vertical dpi, truncated, so 320.0 by 320.0
		// gives 102400.
		return (int) (mContext.getResources().getDisplayMetrics().xdpi * mContext
				.getResources().getDisplayMetrics().ydpi);
	}

	private int getScreenSizePx() {
		// This is the total pixel count, for example 1080 by 1920 gives 2073600.
		return mContext.getResources().getDisplayMetrics().widthPixels
				* mContext.getResources().getDisplayMetrics().heightPixels;
	}

	private String getSimSerialNumber() {
		TelephonyManager telephonyManager = ((TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE));
		return telephonyManager.getSimSerialNumber();
	}

	private String getWifiIpAddress() {
		WifiManager wifiManager = (WifiManager) mContext
				.getSystemService(Context.WIFI_SERVICE);
		final int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
		return (String.format(Locale.ENGLISH, "%d.%d.%d.%d", ipAddress & 0xff,
				ipAddress >> 8 & 0xff, ipAddress >> 16 & 0xff, ipAddress >> 24 & 0xff));
	}

	private String getWifiMAC() {
		WifiManager wifiManager = (WifiManager) mContext
				.getSystemService(Context.WIFI_SERVICE);
		return wifiManager.getConnectionInfo().getMacAddress();
	}

	public void cancelLocationRequest() {
		mHelper.cancelLocationRequest();
	}

	public CellIdentity getCurrentCellId() {
		TelephonyManager telephonyManager = ((TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE));
		return CellIdentity.newInstance(telephonyManager);
	}

	public FingerprintNotPersistentProperties getNotPersistentProperties() {
		return new FingerprintNotPersistentProperties(getLocale(),
				getOsVersion(), getWifiIpAddress(), getSimSerialNumber(),
				getAndroidID(), getCurrentCellId());
	}

	/**
	 * Joins IMEI, MAC, model, dpi product and pixel count with no separators, hashes the result
	 * with SHA-256 and Base64-encodes it. A null identifier formats as "null". The method returns
	 * null if SHA-256 is unavailable.
	 */
	public String getPersistentProperiesHash() {
		String hash = null;
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			md.update(String.format(Locale.ENGLISH, "%s%s%s%d%d", getIMEI(),
					getWifiMAC(), getModel(), getScreenSizeDp(),
					getScreenSizePx()).getBytes(Charset.defaultCharset()));
			hash = StringUtils.bytesToBase64String(md.digest());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return hash;
	}

	public FingerprintPersistentProperties getPersistentProperties() {
		// The hash calls the same getters again, so every persistent value is read from the system
		// twice.
		return new FingerprintPersistentProperties(getIMEI(), getWifiMAC(),
				getModel(), getScreenSizeDp(), getScreenSizePx(),
				getPersistentProperiesHash());
	}

	public void requestLocation(LocationReceiver receiver,
			LocationProviders provider) {
		mHelper.requestLocation(receiver, provider);
	}

	private static class LocationHelper implements LocationListener,
			StageListener {
		private static final int MIN_UPDATE_TIME = 0;
		private static final int MIN_DISTANCE_IN_METERS = 0;
		/**
		 * A fix older than this, 120000 ms, is rejected regardless of its accuracy.
		 */
		private static final long TWO_MINUTES = 1000 * 60 * 2;

		private final GpsService mGpsService;

		/**
		 * Set by requestLocation and cleared by cancelLocationRequest or onFinish, this flag is
		 * what blocks a second concurrent request.
		 */
		private volatile boolean mIsRunning = false;

		private Location mCurrentBestLocation;
		private LocationReceiver mResultListener;
		private LocationProviders mProvider;

		/**
		 * These flags track which of the requested providers are still enabled; when both are
		 * false an error is reported.
		 */
		private boolean mNetworkProviderOn = false;
		private boolean mGpsProviderOn = false;
		private final int mAccuracyGps;
		private final int mAccuracyNetwork;

		public LocationHelper(GpsService gpsService) {
			CustomizationConfig config = CustomizationConfig.getInstance();
			mGpsService = gpsService;
			mAccuracyGps = config.getLocationGpsAccuracy();
			mAccuracyNetwork = config.getLocationNetworkAccuracy();
		}

		private boolean isGoodLocation(Location location) {

			// Epoch milliseconds do not depend on the time zone, so this compares directly with
			// Location.getTime.
			final long currentTime = GregorianCalendar.getInstance(
					TimeZone.getTimeZone("GMT")).getTime().getTime();
			if (currentTime - location.getTime() <= TWO_MINUTES) {
				if (LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
					return (location.getAccuracy() <= mAccuracyGps);
				} else if (LocationManager.NETWORK_PROVIDER.equals(location
						.getProvider())) {
					return (location.getAccuracy() <= mAccuracyNetwork);
				} else {
					// A provider other than GPS or network is judged by the network threshold.
					return location.getAccuracy() <= mAccuracyNetwork;
				}
			}

			return false;
		}

		private void reportError() {

			mGpsService.stopListening();

			// Maps the requested provider to an error code: -12 for All, -13 for Gps and -14 for
			// Network.
			int error = 0;

			if (mProvider == LocationProviders.All) {
				error = -12;
			} else if (mProvider == LocationProviders.Gps) {
				error = -13;
			} else if (mProvider == LocationProviders.Network) {
				error = -14;
			}

			mResultListener.onError(error);
		}

		public void cancelLocationRequest() {
			if (mIsRunning) {
				mGpsService.stopListening();
				mIsRunning = false;
			}
		}

		@Override
		public void onAfterSubscribe() {

		}

		@Override
		public void onBestLocation(Location location) {
			// Stops updates before notifying, so the receiver gets one success per request.
			mGpsService.stopListening();
			mResultListener.onSuccess(location);
		}

		@Override
		public boolean onFinish() {
            // Clearing the flag here lets the next requestLocation proceed without an explicit
            // cancel.
            mIsRunning = false;
			return true;
		}

		@Override
		public void onLocationChanged(Location location) {
			// The first update passing the age and accuracy test ends the request; weaker updates
			// are ignored and listening continues.
			if (isGoodLocation(location)) {
				mCurrentBestLocation = location;
				// here we have our best location
				onBestLocation(mCurrentBestLocation);
			}
		}

		@Override
		public void onProviderDisabled(String provider) {

			// Only providers that were requested can be switched off. With All, losing GPS keeps
			// network going with no error, and losing network afterwards reports -12.
			if (mGpsProviderOn) {
				if (LocationManager.GPS_PROVIDER.equals(provider)) {
					mGpsProviderOn = false;
				}
			}

			if (mNetworkProviderOn) {
				if (LocationManager.NETWORK_PROVIDER.equals(provider)) {
					mNetworkProviderOn = false;
				}
			}

			if (!mGpsProviderOn && !mNetworkProviderOn) {
				reportError();
			}
		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extra) {

		}

		public void requestLocation(LocationReceiver receiver,
				LocationProviders provider) {
			// A request that has not finished or been cancelled makes a new one fail here.
			if (mIsRunning) {
				throw new IllegalStateException(
				"Can't request location: another request is processing. cancelLocationRequest() should be called.");
			}
			mIsRunning = true;
			mResultListener = receiver;
			mProvider = provider;

			// These flags are reset so that values left from an earlier request cannot suppress
			// the disabled-provider error.
			mGpsProviderOn = false;
			mNetworkProviderOn = false;
			if (mProvider == LocationProviders.All) {
				mGpsProviderOn = true;
				mNetworkProviderOn = true;
			} else if (mProvider == LocationProviders.Gps) {
				mGpsProviderOn = true;
			} else if (mProvider == LocationProviders.Network) {
				mNetworkProviderOn = true;
			}

			// Passes the provider code 1, 2 or 3, with this helper as both location listener and
			// stage listener; zero minimum time and distance ask for every update.
			mGpsService.startListening(mProvider.getValue(), this,
					MIN_UPDATE_TIME, MIN_DISTANCE_IN_METERS, this);
		}
	}
}
