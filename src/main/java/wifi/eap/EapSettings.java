/*
 * Base for EAP Wi-Fi network settings: the EAP type is fixed at construction, while identity, user
 * name, password and anonymous identity are set later.
 */
package wifi.eap;

import com.dorrarex.components.wifi.wpa.eap.WifiEapType;

import wifi.base.WifiConfigBase;

public abstract class EapSettings extends WifiConfigBase {
    public final WifiEapType eapType;
    public String identity;
    public String username;
    public String password;
    public String anonymousIdentity;

    public EapSettings(String networkName, boolean option, boolean otherOption, WifiEapType eapType) {
        super(networkName, option, otherOption);
        this.eapType = eapType;
    }
}
