/*
 * Reads the proxy configured for the current connection in one of two ways. getActiveWifiProxy
 * finds the saved WifiConfiguration whose SSID matches the connected network. It then reads host
 * and port from private framework fields by reflection, choosing the field path by SDK level, and
 * throws when a field is absent. getActiveConnectionProxy calls ConnectivityManager's getProxy
 * through ReflectionHelper and accepts the result by exact class name, either ProxyInfo or the
 * older ProxyProperties. Each returns a final host/port holder or null.
 */
package com.norsavia.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.norsavia.shared.ReflectionHelper;

import java.lang.reflect.Field;
import java.util.List;

/**
 * API for examining proxy settings
 */
public final class ProxyUtils {

    /**
     * Host and port are copied once into final fields. The constructors are private, so only
     * ProxyUtils creates instances.
     */
    public static class ProxyInfo {
        private final String mHost;
        private final int mPort;

        /**
         * Used when getProxy returns the framework android.net.ProxyInfo. This path does not check
         * for an empty host.
         */
        private ProxyInfo(android.net.ProxyInfo proxyInfo) {
            mHost = proxyInfo.getHost();
            mPort = proxyInfo.getPort();
        }

        private ProxyInfo(String host, int port) {
            mHost = host;
            mPort = port;
        }

        public String getHost() {
            return mHost;
        }

        public int getPort() {
            return mPort;
        }
    }

    private ProxyUtils() {
    }

    /**
	 * Compares two ssids ignoring surrounding quotes
	 */
    private static boolean compareSsids(String a, String b) {
        if (a != null) {
            a = a.replaceAll(REMOVE_QUOTES_REGEX, "");
        }
        if (b != null) {
            b = b.replaceAll(REMOVE_QUOTES_REGEX, "");
        }
        return (a != null && a.equals(b));
    }

    /**
	 * Gets currently active connection's proxy object using ConnectivityManager's getProxy()
	 * method.
	 */
    public static ProxyInfo getActiveConnectionProxy(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Passes null as the arguments. The exact runtime class name of the result picks the
        // branch, so a subclass matches neither constant and the method returns null.
        Object proxyProperties = ReflectionHelper.callMethod(connectivityManager, "getProxy", null);

        if (proxyProperties != null) {
            String proxyClassName = proxyProperties.getClass().getName();
            if (PROXY_PROPERTIES_CLASS_LOLLIPOP.equals(proxyClassName)) {
                return new ProxyInfo((android.net.ProxyInfo) proxyProperties);
            }
            if (PROXY_PROPERTIES_CLASS.equals(proxyClassName)) {
                String host = (String) ReflectionHelper.callMethod(proxyProperties, "getHost", null);
                // The Object result is cast to Integer and then unboxed to int.
                int port = (Integer) ReflectionHelper.callMethod(proxyProperties, "getPort", null);

                if (!TextUtils.isEmpty(host)) {
                    return new ProxyInfo(host, port);
                }
            }
        }

        return null;
    }

    /**
	 * Gets active wifi WifiConfiguration object or null if it can't be found
	 */
    private static WifiConfiguration getActiveWifiConfiguration(WifiManager wifiManager) {
        WifiInfo connectedWifi = wifiManager.getConnectionInfo();
        if (connectedWifi == null) {
            return null;
        }

        List<WifiConfiguration> wifiConfigs = wifiManager.getConfiguredNetworks();

        if (wifiConfigs != null) {
            for (WifiConfiguration config : wifiConfigs) {
                if (compareSsids(config.SSID, connectedWifi.getSSID())) {
                    return config;
                }
            }
        }

        return null;
    }

    /**
	 * Get proxy info for currently connect Wi-Fi
	 * 
	 * @return ProxyInfo object or null if no proxy is set
	 */
    public static ProxyInfo getActiveWifiProxy(Context context) throws Exception {
        WifiManager wifiManager = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE));

        WifiConfiguration wifiConfigs = getActiveWifiConfiguration(wifiManager);

        // No matching configuration gives null. Reflection exceptions from getWifiProxy go to the
        // caller.
        return wifiConfigs != null ? getWifiProxy(wifiConfigs) : null;
    }

    private static Object getFieldValue(Class<?> clazz, String fieldName, Object obj)
            throws IllegalArgumentException, IllegalAccessException, NoSuchFieldException {
        // getDeclaredField finds only fields declared directly on clazz, not inherited ones. A
        // missing field throws NoSuchFieldException.
        Field field = clazz.getDeclaredField(fieldName);
        return getFieldValue(field, obj);
    }

    private static Object getFieldValue(Field field, Object obj) throws IllegalArgumentException,
            IllegalAccessException {
        field.setAccessible(true);
        return field.get(obj);
    }

    /**
	 * Gets proxy data from WifiConfiguration
	 * 
	 * @return ProxyInfo object or null if proxy is not set
	 */
    private static ProxyInfo getWifiProxy(WifiConfiguration wifiConf)
            throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {

        Object proxy;
        Field httpProxyField;

        // The field path depends on the SDK level. Up to KitKat it is
        // WifiConfiguration.linkProperties.mHttpProxy. On KITKAT_WATCH it is
        // mIpConfiguration.linkProperties.mHttpProxy. Later releases use
        // mIpConfiguration.httpProxy.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            Object linkProperties = getFieldValue(wifiConf.getClass(), "linkProperties", wifiConf);
            proxy = linkProperties;
            httpProxyField = proxy.getClass().getDeclaredField("mHttpProxy");
        } else {
            Field mIpConfigurationField = WifiConfiguration.class.getDeclaredField("mIpConfiguration");
            mIpConfigurationField.setAccessible(true);
            Object ipConfig = mIpConfigurationField.get(wifiConf);

            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT_WATCH) {
                Object linkProperties = getFieldValue(ipConfig.getClass(), "linkProperties", ipConfig);
                proxy = linkProperties;
                httpProxyField = proxy.getClass().getDeclaredField("mHttpProxy");
            } else {
                proxy = ipConfig;
                httpProxyField = proxy.getClass().getDeclaredField("httpProxy");
            }

        }

        // A null httpProxy means no proxy is set. Otherwise host and port come from the private
        // mHost and mPort fields, and an empty host also returns null.
        Object httpProxy = getFieldValue(httpProxyField, proxy);

        if (httpProxy != null) {

            Field proxyHost = httpProxy.getClass().getDeclaredField("mHost");
            Field proxyPort = httpProxy.getClass().getDeclaredField("mPort");

            proxyHost.setAccessible(true);
            proxyPort.setAccessible(true);

            String host = (String) getFieldValue(proxyHost, httpProxy);
            int port = (Integer) getFieldValue(proxyPort, httpProxy);

            if (!TextUtils.isEmpty(host)) {
                return new ProxyInfo(host, port);
            }
        }

        return null;
    }

    private static final String PROXY_PROPERTIES_CLASS = "android.net.ProxyProperties";
    private static final String PROXY_PROPERTIES_CLASS_LOLLIPOP = "android.net.ProxyInfo";
    /**
     * Matches a double quote at the start or at the end. With replaceAll, both ends are stripped
     * in one pass.
     */
    private static final String REMOVE_QUOTES_REGEX = "(^\")|(\"$)";
}
