/*
 * Extends the EAP settings type with one extra mutable identity2 string; the constructor only
 * forwards its four arguments to EapSettings.
 */
package wifi.eap2;

import com.dorrarex.components.wifi.wpa.eap.WifiEapType;

import wifi.eap.EapSettings;

public final class WifiEapCredentials extends EapSettings {
    public String identity2;

    public WifiEapCredentials(String settingsName, boolean firstOption, boolean secondOption, WifiEapType wifiEapType) {
        super(settingsName, firstOption, secondOption, wifiEapType);
    }
}
