/*
 * Mirrors the Wi-Fi networks held in a settings section onto the device's saved Wi-Fi
 * configurations. A settings change makes sure Wi-Fi is on before the applier runnable runs.
 * refreshWifiNetworks, which is synchronized and skips calls made within 3 seconds of the last one
 * it accepted, diffs the stored networks against a snapshot of the configured ones. For each
 * stored network it then removes every existing config with the same SSID, disconnecting if that
 * config was the current one, and adds the new config. Finally it saves the configuration and
 * reconnects to the SSID it disconnected from.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;

import com.google.common.eventbus.Subscribe;
import com.dorrarex.components.wifi.WifiConfigurationException;
import com.evvania.endpoint.SecurityCenterSettings.SettingsChangeEvent;
import com.evvania.kmsshared.KMSLog;
import app.wifi.model.WifiNetworkWrapper;
import app.wifi.util.WifiConfigurations;
import com.evvania.libadminkit.settings.wifi.NetworkConfigLists;
import com.evvania.libadminkit.settings.wifi.WifiNetworkData;
import com.evvania.libadminkit.settings.wifi.WifiNetworksData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class WifiNetworkManager2 {
	private static final String TAG = WifiNetworkManager2.class.getSimpleName();

	final Context context;
	final WifiNetworkManager wifiStorage;

	/**
	 * SystemClock.elapsedRealtime time of the last accepted refresh; 0 means no refresh has run
	 * yet.
	 */
	private volatile long lastRefreshTime = 0L;

	public WifiNetworkManager2(Context context) {
		this.context = context;
		this.wifiStorage = WifiConfigFactory.createWifiHelper(context);
	}

	@Subscribe
	public void onSettingsChanged(SettingsChangeEvent event) {
		Runnable applyNetworks = new WifiChangesApplier(this);
		WifiManager wifiManager = (WifiManager)context.getSystemService("wifi");
		boolean wifiEnabled = wifiManager.isWifiEnabled();

		// With Wi-Fi already on the changes are applied at once. Otherwise a WIFI_STATE_CHANGED
		// receiver is registered, given the applier, the manager and the false flag, and then
		// Wi-Fi is switched on.
		if (wifiEnabled) {
			applyNetworks.run();
		} else {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
			BroadcastReceiver wifiStateReceiver = new WifiEnabledWaitReceiver(this, applyNetworks, wifiManager, wifiEnabled);
			context.registerReceiver(wifiStateReceiver, intentFilter);
			wifiManager.setWifiEnabled(true);
		}
	}

	public final synchronized void refreshWifiNetworks() {
		long nowTime = SystemClock.elapsedRealtime();
		// The window is inclusive. For example, after a refresh at 10000 ms, a call at 13000
		// returns early and a call at 13001 proceeds. The time is stored before any work is done,
		// so a refresh that fails still uses up the window.
		if ((this.lastRefreshTime + 3000L >= nowTime) && (this.lastRefreshTime != 0L)) {
			return;
		}
		this.lastRefreshTime = nowTime;

		WifiNetworksData wifiSettingsNetworks = ((WifiNetworksStore)Settings2.instance.getSection(22)).loadNetworks(0);

		WifiNetworksData currentNetworks = WifiNetworksData.newEmpty();
		List<WifiNetworkWrapper> configuredNetworks = new ArrayList<>();
		for (WifiConfiguration configuration : this.wifiStorage.getConfiguredNetworks()) {
			configuredNetworks.add(new WifiNetworkWrapper(configuration));
		}
		currentNetworks.addNetworks(configuredNetworks);

		NetworkConfigLists addedNetworks = wifiSettingsNetworks.getChangesFrom(currentNetworks, false);

		// Holds the SSID that was disconnected while its config was replaced, or null if none was.
		String ssidOfNetworkToConnect = applyNetworkChanges(addedNetworks);

		WifiManager wifiManager = (WifiManager)this.context.getSystemService("wifi");
		wifiManager.saveConfiguration();

		if (ssidOfNetworkToConnect != null) {
			connectToNetwork(ssidOfNetworkToConnect);
		}
	}

	/**
	 * Both lists, the values list and then the keys list, get the same handling: old configs with
	 * the SSID are removed, then the new config is added. If adding throws, it is logged and the
	 * loop goes on, with the old config already removed.
	 */
	String applyNetworkChanges(NetworkConfigLists networks) {
		String result = null;

		for (Object added : Collections.unmodifiableList(networks.values)) {
			WifiNetworkData addedNetwork = (WifiNetworkData)added;
			result = disconnectIfCurrent(addedNetwork.getSsid(), result);
			try {
				this.wifiStorage.getWifiManager().addNetwork(WifiConfigurations.toPlatformConfiguration(addedNetwork.toWifiConfiguration(), this.context));
			} catch (WifiConfigurationException wifiConfigApplyException) {
				KMSLog.logException(TAG, wifiConfigApplyException);
			}
		}

		for (Object changed : Collections.unmodifiableList(networks.keys)) {
			WifiNetworkData changedNetwork = (WifiNetworkData)changed;
			result = disconnectIfCurrent(changedNetwork.getSsid(), result);
			try {
				this.wifiStorage.getWifiManager().addNetwork(WifiConfigurations.toPlatformConfiguration(changedNetwork.toWifiConfiguration(), this.context));
			} catch (WifiConfigurationException wifiConfigApplyException) {
				KMSLog.logException(TAG, wifiConfigApplyException);
			}
		}

		return result;
	}

	/**
	 * Only the first config matching the SSID is used; with no match nothing happens.
	 * enableNetwork with true also disables every other network.
	 */
	void connectToNetwork(String ssid) {
		WifiManager wifiManager = (WifiManager)this.context.getSystemService("wifi");
		ArrayList configuredNetworks3 = this.wifiStorage.findBySsid(ssid);
		Iterator iter = configuredNetworks3.iterator();

		if (iter.hasNext()) {
			WifiConfiguration config = (WifiConfiguration)iter.next();
			wifiManager.disconnect();
			wifiManager.enableNetwork(config.networkId, true);
			wifiManager.reconnect();
		}
	}

	/**
	 * Every config with the given SSID is removed, not only the connected one. The currentSsid
	 * argument is returned unchanged unless one of those configs is the current network.
	 */
	private String disconnectIfCurrent(String ssid, String currentSsid) {
		int currentNetworkId = getCurrentNetworkId();
		WifiManager wifiManager = (WifiManager)this.context.getSystemService("wifi");

		ArrayList configuredNetworks3 = this.wifiStorage.findBySsid(ssid);

		for (Object obj : configuredNetworks3) {
			WifiConfiguration config = (WifiConfiguration)obj;

			if (currentNetworkId == config.networkId) {
				wifiManager.disconnect();
				currentSsid = ssid;
			}

			int networkId = config.networkId;
			this.wifiStorage.removeNetwork(networkId);
		}

		return currentSsid;
	}

	/**
	 * Returns -1 when there is no connection info or the supplicant is in any state not listed in
	 * isConnectingState, such as DISCONNECTED or SCANNING.
	 */
	private int getCurrentNetworkId() {
		WifiManager wifiManager = (WifiManager)this.context.getSystemService("wifi");
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();

		if ((wifiInfo != null) && (isConnectingState(wifiInfo.getSupplicantState()))) {
			return wifiInfo.getNetworkId();
		}

		return -1;
	}

	private static boolean isConnectingState(SupplicantState state) {
		boolean result = false;

		switch (state) {
		case AUTHENTICATING:
		case ASSOCIATING:
		case ASSOCIATED:
		case FOUR_WAY_HANDSHAKE:
		case GROUP_HANDSHAKE:
		case COMPLETED:
			{
				result = true;
				break;
			}
		default:
			{
				break;
			}
		}

		return result;
	}
}
