package app.proxy2;

import app.antivirus.DispatchReceiver;

import android.content.ContentResolver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.dorrarex.components.webfilter.ProxySettings.ProxyData;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.util.Hashtable;
import java.util.List;

/**
 * Writes proxyData into saved Wi-Fi networks through hidden fields, and keeps the system proxy
 * settings in step while receiverActive is true.
 */
public final class WifiProxyManager extends ProxyBase {

    public boolean receiverActive;
    /** True once the system settings were found to hold a Wi-Fi proxy entry. */
    public boolean wifiProxyFound;
    public ProxyChangeObserver observer;
    public DispatchReceiver receiver;

    public final void registerReceiver() {
        // Registers at most one receiver, so repeated calls do not register twice.
        if (this.receiver == null) {
            final IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            this.receiver = new DispatchReceiver(this, 3);
            this.context.registerReceiver(this.receiver, filter);
            this.receiverActive = true;
        }
    }

    public WifiProxyManager(Context context) {
        super(context);
    }

    public final void connectToNetwork(WifiManager wifiManager, WifiConfiguration config) {
        // The receiver is dropped before disconnecting; applyCurrentNetworkProxy registers it
        // again after reconnecting.
        if (this.receiver != null) {
            this.context.unregisterReceiver(this.receiver);
            this.receiver = null;
        }

        // Without permission to disconnect, the connect attempt still goes ahead.
        try {
            wifiManager.disconnect();
        } catch (SecurityException ignored) {
        }

        // WifiManager.connect(WifiConfiguration, ActionListener) is hidden, so it is called by reflection
        try {
            final Class<?> clazzActionListener = Class.forName(WifiManager.class.getName() + "$ActionListener");
            Method connect = WifiManager.class.getMethod("connect", WifiConfiguration.class, clazzActionListener);
            // A null listener asks for no result callback.
            connect.invoke(wifiManager, config, null);
        } catch (Throwable e) {
            // If the hidden connect is missing or throws, reconnect is used instead.
            try {
                wifiManager.reconnect();
            } catch (SecurityException ignored) { }
        }
    }

    public final void updateSavedNetworks() {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        WifiConfiguration currentWifiConfig = null;
        List<WifiConfiguration> savedNetworks = null;

        try {
            savedNetworks = wifiManager.getConfiguredNetworks();
        } catch (SecurityException ignored) {
        }

        if (savedNetworks != null) {
            for (WifiConfiguration config : savedNetworks) {
                // A failure on one network skips only that network; the loop goes on.
                try {
                    ProxyData proxyData;
                    // store.entries is always accessed under the store lock.
                    synchronized (this.store) {
                        proxyData = (ProxyData) ((Hashtable) this.store.entries).get(config.SSID);
                    }

                    if (proxyData == null) {
                        continue;
                    }
                    // Only networks whose proxy actually changed are written back.
                    if (!applyProxyToNetwork(config, proxyData)) {
                        continue;
                    }
                    wifiManager.updateNetwork(config);
                    // Only the first changed network matching the current connection is kept for
                    // reconnecting.
                    if (currentWifiConfig != null || connectionInfo == null) {
                        continue;
                    }

                    final String savedSsid = config.SSID;
                    final String currentSsid = connectionInfo.getSSID();
                    final boolean equal;

                    // SSIDs are compared without surrounding quotes
                    if (savedSsid != null) {
                        // "\"Home\"" and "Home" both reduce to Home, so quoted and unquoted SSIDs
                        // match.
                        equal = savedSsid.replaceAll("(^\")|(\"$)", "").equals(
                            currentSsid == null ? currentSsid : currentSsid.replaceAll("(^\")|(\"$)", ""));
                    } else {
                        equal = false;
                    }

                    currentWifiConfig = equal ? config : null;
                } catch (Exception ignored) { }
            }
            // Saved after the loop even when no network changed.
            wifiManager.saveConfiguration();
        }
        // Reconnects only when the connected network's proxy was changed.
        if (currentWifiConfig != null) {
            connectToNetwork(wifiManager, currentWifiConfig);
        }
    }

    // Sets the proxy of the network through the hidden IpConfiguration fields; returns whether the network needs updating.
    public final boolean applyProxyToNetwork(WifiConfiguration config, ProxyData proxyData)
            throws IllegalAccessException, InstantiationException, NoSuchFieldException, NoSuchMethodException,
            InvocationTargetException {
        boolean changed;
        Object httpProxy;
        String savedHost;
        int savedPort;
        Field httpProxyField;

        // Missing hidden fields throw to the caller, which treats them as a failure.
        final Field mIpConfigurationField = WifiConfiguration.class.getDeclaredField("mIpConfiguration");
        mIpConfigurationField.setAccessible(true);
        final Object ipConfig = mIpConfigurationField.get(config);

        final Field proxySettingsField = ipConfig.getClass().getDeclaredField("proxySettings");
        httpProxyField = ipConfig.getClass().getDeclaredField("httpProxy");

        final Class<?> proxySettingsClass = proxySettingsField.getType();

        proxySettingsField.setAccessible(true);

        final boolean staticProxy = !TextUtils.isEmpty(proxyData.getHost());
        final Object proxySetting = proxySettingsField.get(ipConfig);
        // Takes constant 1 when a host is given, otherwise 0, so this depends on the enum's
        // declaration order.
        final Object staticProxySettings = proxySettingsClass.getEnumConstants()[staticProxy ? 1 : 0];

        httpProxyField.setAccessible(true);
        httpProxy = httpProxyField.get(ipConfig);

        // changed starts as true only when the proxy mode differs.
        if (!staticProxySettings.equals(proxySetting)) {
            proxySettingsField.set(ipConfig, staticProxySettings);
            changed = true;
        } else {
            changed = false;
        }

        // An empty host clears httpProxy and removes this SSID's stored entry.
        if (!staticProxy) {
            httpProxyField.set(ipConfig, null);
            synchronized (this.store) {
                ((Hashtable) this.store.entries).remove(config.SSID);
            }
            this.store.save();
        } else if (httpProxy == null) {
            final Constructor<?> httpProxyConstructor = httpProxyField.getType().getConstructor(
                    String.class, int.class, String.class);
            final Object localHttpProxy = httpProxyConstructor.newInstance(
                    proxyData.getHost(), proxyData.getPort(), "");
            httpProxyField.set(ipConfig, localHttpProxy);
            this.store.putProxy(0, config.SSID, "");
            this.store.save();
            changed = true;
        } else {
            final Field proxySettingsHost = httpProxy.getClass().getDeclaredField("mHost");
            final Field proxyPort = httpProxy.getClass().getDeclaredField("mPort");

            proxySettingsHost.setAccessible(true);
            proxyPort.setAccessible(true);
            proxySettingsHost.setAccessible(true);
            savedHost = (String) proxySettingsHost.get(httpProxy);
            proxyPort.setAccessible(true);
            savedPort = ((Integer) proxyPort.get(httpProxy));

            // Host and port are rewritten only when either differs.
            if (!savedHost.equals(proxyData.getHost()) || savedPort != proxyData.getPort()) {
                proxySettingsHost.set(httpProxy, proxyData.getHost());
                proxyPort.set(httpProxy, proxyData.getPort());
                changed = true;
            }
            // Remember the previous proxy of the network unless it was the local one
            if (!savedHost.equals(ProxyData.LOCAL.getHost())) {
                this.store.putProxy(savedPort, config.SSID, savedHost);
                this.store.save();
                this.proxyAddress = new InetSocketAddress(savedHost, savedPort);
            }
        }
        // True when the mode changed, a proxy object was created, or host or port changed.
        return changed;
    }

    /**
     * While receiverActive is true, puts proxyData back into wifi_http_proxy and wifi_http_port
     * when they hold other values; returns what was found, or EMPTY.
     */
    public final ProxyData syncSystemProxy(ContentResolver contentResolver, ProxyData proxyData) {
        ProxyData saved = null;
        if (this.receiverActive) {
            try {
                final String host = Settings.System.getString(contentResolver, "wifi_http_proxy");
                // A missing or unparsable port throws, which leaves saved null, so nothing is
                // written.
                if (host != null) {
                    saved = new ProxyData(host,
                        Integer.parseInt(Settings.System.getString(contentResolver, "wifi_http_port")));
                }
            } catch (Exception ignored) { }

            // Settings are overwritten only when a host was present and differs from proxyData.
            if (saved != null && !saved.equals(proxyData)) {
                Settings.System.putString(contentResolver, "wifi_http_proxy", proxyData.getHost());
                Settings.System.putString(contentResolver, "wifi_http_port", String.valueOf(proxyData.getPort()));
            }
        }
        // Never returns null.
        return saved == null ? ProxyData.EMPTY : saved;
    }

    public final synchronized void applyCurrentNetworkProxy() {
        WifiConfiguration currentWifiConfig = null;
        final WifiManager wifiManager
            = (WifiManager) this.context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        final NetworkInfo networkInfo = ((ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE))
            .getActiveNetworkInfo();
        final WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        List<WifiConfiguration> savedNetworks = null;

        // Without connection info no network matches, so nothing is applied.
        if (connectionInfo != null) {

            try {
                savedNetworks = wifiManager.getConfiguredNetworks();
            } catch (SecurityException ignored) {
            }

            if (savedNetworks != null) {
                // Find the saved configuration of the connected network
                for (WifiConfiguration current : savedNetworks) {
                    final String currentSsid = current.SSID;
                    final String wifiInfoSsid = connectionInfo.getSSID();

                    if (currentSsid != null && currentSsid.replaceAll("(^\")|(\"$)", "")
                            .equals(wifiInfoSsid == null ? wifiInfoSsid : wifiInfoSsid.replaceAll("(^\")|(\"$)", ""))) {
                        currentWifiConfig = current;
                        break;
                    }
                }
            }
        }
        try {
            // Registering first sets receiverActive before the proxy is applied.
            this.registerReceiver();
            if (currentWifiConfig != null) {
                if (this.applyProxyToNetwork(currentWifiConfig, this.proxyData)) {
                    wifiManager.updateNetwork(currentWifiConfig);
                    // Reconnects only when Wi-Fi is the active network and is connected or
                    // connecting.
                    final boolean connected = networkInfo != null && networkInfo.isConnectedOrConnecting()
                        && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
                    if (connected) {
                        this.connectToNetwork(wifiManager, currentWifiConfig);
                        // connectToNetwork unregistered the receiver, so it is registered again.
                        this.registerReceiver();
                    }
                }
            } else if (networkInfo != null) {
                this.receiverActive = false;
            }
        } catch (Exception ignored) {
            // Any failure stops syncing and drops the receiver.
            this.receiverActive = false;
            if (this.receiver != null) {
                this.context.unregisterReceiver(this.receiver);
                this.receiver = null;
            }
        } finally {
            // The configuration is saved even after a failure.
            wifiManager.saveConfiguration();
        }
    }
}
