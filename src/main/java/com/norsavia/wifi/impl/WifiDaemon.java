package com.norsavia.wifi.impl;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.norsavia.wifi.WifiStateChangedListener;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 *
 * Class contains List of Changes' listener and notifies them when WiFi state changed.
 * @hide
 */
public final class WifiDaemon
{
	/**
	 * volatile is required for the double-checked locking below, so other threads never see a
	 * partly constructed instance.
	 */
	private static volatile WifiDaemon sSelf;

	private final WeakReference<Context> mRefContext;
	private final Map<String, WeakReference<WifiStateChangedListener>> mMapWifiListeners;
	private final ExecutorService mExecService;
	private final WifiStatisticsManager mStatisticsManager;
	/**
	 * Static Singleton instance.
	 * @param context	The Android context.
	 * @return a Singleton instance.
	 */
	public static WifiDaemon getInstance(Context context) {

		// Only the first caller's context is used; contexts passed later are ignored.
		if (sSelf == null) {
			synchronized (WifiDaemon.class) {
				if (sSelf == null) {
					sSelf = new WifiDaemon(context);
				}
			}
		}
		return sSelf;
	}
	/**
	 * A private constructor.
	 * Initialize fields and register Broadcast Receiver.
	 * @param context	The Android context.
	 */
	private WifiDaemon(Context context) {
		// Holding the application context avoids keeping an Activity alive. Through the weak
		// reference getContext may return null; then receiver registration and emulated
		// notifications are skipped.
		mRefContext				= new WeakReference<>(context.getApplicationContext());
		// One worker thread handles network broadcasts off the main thread, one at a time, in
		// arrival order.
		mExecService			= Executors.newSingleThreadExecutor();
		mMapWifiListeners		= new ConcurrentHashMap<>();
		mStatisticsManager		= new WifiStatisticsManager(context);
		registerReceiver();
	}
	/**
	 * Gets a String key for a WifiConfigurationChanged listener.
	 * @param listener The WifiConfigurationChanged listener.
	 * @return the String.
	 */
	private String getKeyOfListener(WifiStateChangedListener listener) {
		// Example key: "com.example.Listener_12345". The same object always yields the same key,
		// so adding it twice is ignored.
		return String.format(Locale.US, "%s_%d", listener.getClass().getName(), listener.hashCode());
	}
	/**
	 * Gets a listener from the WeakReference and notifies it about changes.
	 * @param refListener The WeakReference to the Listener.
	 * @param state The new state of Wifi.
	 * @param wifiInfo The new WifiInfo Wifi is now connected to.
	 */
	private void nofifyWifiConfigurationChangedListener(WeakReference<WifiStateChangedListener> refListener, NetworkInfo.State state, WifiInfo wifiInfo) {

		WifiStateChangedListener listener = refListener.get();

		if (listener != null) {
			listener.onWifiStateChanged(state, wifiInfo);
		}
	}
	/**
	 * Iterates WeakReferences' set and notifies listeners about changes.
	 * @param context	The Android context.
	 * @param intent	The received Intent.
	 */
	@SuppressLint("InlinedApi")
	private void nofifyWifiConfigurationChangedListeners(Context context, Intent intent) {

		NetworkInfo networkInfo		= intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
		// wifiInfo stays null for every state other than CONNECTED.
		NetworkInfo.State state 	= networkInfo.getState();
		WifiInfo wifiInfo			= null;
		
		if (NetworkInfo.State.CONNECTED == state) {

			// Before ICE_CREAM_SANDWICH the broadcast carries no EXTRA_WIFI_INFO, so the
			// connection info is queried from WifiManager instead.
			wifiInfo = Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH
				? ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo()
				: (WifiInfo) intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
		}
		// Listeners are called on the executor thread, not the main thread.
		for (WeakReference<WifiStateChangedListener> listener  : mMapWifiListeners.values()) {

			nofifyWifiConfigurationChangedListener(listener, state, wifiInfo);
		}
	}
	/**
	 * A private Broadcast receiver that Receiver broadcasts.
	 * Runs required listeners in a separate thread.
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {

			String action = intent.getAction();

			if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {

				// Statistics are updated before listeners are notified, and both run on the single
				// worker thread.
				mExecService.submit(new Runnable() {

					@Override
					public void run() {
						mStatisticsManager.onNetworkStateChanged(context);
						nofifyWifiConfigurationChangedListeners(context, intent);
					}
				});
			}
			else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {

				// Battery updates are handled directly on the receiving thread, not the executor.
				mStatisticsManager.onBatteryChanged(intent);
			}
		}
	};
	/**
	 * Registers the BroadcastReceiver in the current application context.
	 */
	private void registerReceiver() {

		Context context = getContext();
		if (context != null) {

			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
			intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);

			// ACTION_BATTERY_CHANGED is sticky, so registering delivers the current battery state
			// right away.
			context.registerReceiver(mReceiver, intentFilter);
		}
	}
	/**
	 * Unregisters BroadcastReceivers.
	 */
	private void unregisterReceiver() {

		Context context = getContext();
		if (context != null) {
			context.unregisterReceiver(mReceiver);
		}
	}
	/**
	 * Adds new listener.
	 */
	void addWifiConfigurationChangedListener(WifiStateChangedListener listener) {

		String key = getKeyOfListener(listener);

		// A repeated add is a no-op and does not notify again.
		if (!mMapWifiListeners.containsKey(key)) {

			mMapWifiListeners.put(key, new WeakReference<>(listener));
			// The new listener receives the current state synchronously, on the caller's thread.
			emuleNofifyWifiConfigurationChanged(listener);
		}
	}
	/**
	 * Emulates WifiConfiguration's bcast in order to notify at the very beginning.
	 */
	void emuleNofifyWifiConfigurationChanged(WifiStateChangedListener listener) {

		Context context = getContext();

		if (context != null) {

			ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (networkInfo == null) {
				return;
			}

			WifiInfo wifiInfo = null;
			// wifiInfo is passed as null unless Wi-Fi is connected.
			if (networkInfo.isConnected()) {
				WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

				if (wifiMgr != null) {
					wifiInfo = wifiMgr.getConnectionInfo();
				}
			}
			listener.onWifiStateChanged(networkInfo.getState(), wifiInfo);
		}
	}
	/**
	 * Overrides ancestor's finalize().
	 * Shutdowns the Executor Service and unregisters all BroadcastReceivers.
	 */
	@Override
	protected void finalize() throws Throwable {
		try {
			unregisterReceiver();
			mExecService.shutdown();

		} finally {
			super.finalize();
		}
	}
	
	/**
	 * Gets a Context object that was handed to the Constructor.
	 * @return the Context.
	 */
	Context getContext() {
		return mRefContext.get();
	}
	/**
	 * Gets last known WifiConfiguration of current WiFi.
	 * @return the WifiConfiguration or NULL.
	 */
	WifiConfiguration getCurrentWifiConfiguration() {
		return mStatisticsManager.getCurrentWifiConfiguration();
	}
	/**
	 * Removes listener.
	 */
	void removeWifiConfigurationChangedListener(WifiStateChangedListener listener) {

		String key = getKeyOfListener(listener);
		WeakReference<?> refListener = mMapWifiListeners.remove(key);

		if (refListener != null) {
			// Clearing the reference makes get() return null, so a notification already holding it
			// skips the listener.
			refListener.clear();
		}
	}
}
