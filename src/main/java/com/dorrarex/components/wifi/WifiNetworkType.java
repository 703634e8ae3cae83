/*
 * Lists Wi-Fi security types, each with a string name, and maps to them from that name or from an
 * Android WifiConfiguration. fromName matches names exactly over all constants.
 * fromWifiConfiguration tests key-management bits in a fixed order and reads the EAP method only
 * for WPA-EAP networks, through reflection on older platforms.
 */
package com.dorrarex.components.wifi;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiEnterpriseConfig;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.dorrarex.components.reflection.ReflectionException;
import com.dorrarex.components.wifi.wpa.eap.WifiEapType;

import unnamed.Reflector;
import unnamed.WifiConfigFactory;

public enum WifiNetworkType {
	Open("OPEN"),
	Wep("WEP"),
	WpaPsk("WPA-PSK"),
	WpaEapTls("WPA-EAP-TLS"),
	WpaEapPeap("WPA-EAP-PEAP"),
	WpaEapTtls("WPA-EAP-TTLS"),
	Wpa3Psk("WPA3-PSK"),
	Wpa3Enterprise("WPA3-EAP"),
	Wpa3Enterprise192bit("WPA3-EAP-192");

	private final String mName;

	WifiNetworkType(String name) {
		mName = name;
	}
	
	public final String getName() {
		return mName;
	}

	/**
	 * The match is case-sensitive; a null name matches nothing, so it throws with "null is not
	 * supported by WifiNetworkType".
	 */
	public static WifiNetworkType fromName(String name) throws WifiConfigurationException {
		for (WifiNetworkType auth : WifiNetworkType.values()) {
			if (auth.mName.equals(name)) {
				return auth;
			}
		}
		throw new WifiConfigurationException(name + " is not supported by " + WifiNetworkType.class.getSimpleName());		
	}
	
	/**
	 * WPA_EAP is tested before WPA_PSK, then a non-empty first WEP key, else Open, so only
	 * WpaEapTls, WpaPsk, Wep or Open come out. An EAP network whose method isn't TLS throws.
	 * Example: only WPA_PSK set and wepKeys[0] "abc" gives WpaPsk.
	 */
	public static WifiNetworkType fromWifiConfiguration(WifiConfiguration config) throws WifiConfigurationException {
		if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)) {
			if (isTlsEapSupported(config)) {
				return WifiNetworkType.WpaEapTls;
			} else {
				throw new WifiConfigurationException("Eap type is not supported by " + WifiNetworkType.class.getSimpleName());
			}
		} else if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
			return WifiNetworkType.WpaPsk;
		} else if (!TextUtils.isEmpty(config.wepKeys[0])) {
			return WifiNetworkType.Wep;
		} else {
			return WifiNetworkType.Open;
		}
	}
	
	private static boolean isTlsEapSupported(WifiConfiguration config) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			return config.enterpriseConfig.getEapMethod() == WifiEnterpriseConfig.Eap.TLS;
		} else {
			// Before API 18 the EAP method is only reachable through the hidden "eap" field.
			Reflector r = Reflector.wrap(config);
			
			// Stays null when reflection fails; the error is logged and the method returns false,
			// making fromWifiConfiguration throw.
			String eapValue = null;
			try {
				eapValue = (String) Reflector.wrap((Object) r.getFieldValue("eap")).getFieldValue("value");
			} catch (ReflectionException ex) {
				Log.e(WifiConfigFactory.TAG, ex.getMessage(), ex);
			}
			
			// The reflected value is compared with the TLS constant's name, "TLS".
			return eapValue != null && eapValue.equals(WifiEapType.Tls.getName());
		}
	}
}
