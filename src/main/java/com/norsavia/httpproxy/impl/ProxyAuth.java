/*
 * Callback passed to native code: when asked for endpoint credentials, it marks proxy
 * authentication as required in the settings. It returns false if no settings source is set.
 */
package com.norsavia.httpproxy.impl;

import com.dorrarex.components.utils.annotations.NotObfuscated;
import com.evvania.SettingsFactory;

import app.sdk.ProxySettings;

@NotObfuscated
public class ProxyAuth {

	public volatile ProxySettings settingsSource;

	public boolean askEndpointCredentials() {
		ProxySettings settingsSource = this.settingsSource;
		if (null != settingsSource) {
			((SettingsFactory) settingsSource).settings.getGeneralSettings()
					.edit()
					.setProxyAuthRequired(true)
					.commit();

			return true;
		}

		return false;
	}
}
