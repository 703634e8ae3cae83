package eapconfig;

import com.dorrarex.components.wifi.wpa.eap.WifiEapType;
import com.evvania.wifi.wpa.eap.TwoFactorType;

import wifi.base.WifiConfigBase;

/**
 * A WPA3-Enterprise network: the EAP method and credentials the user signs in with, and the CA
 * certificate (the old name is kept while a renewed one is rolled out) and domain the server is
 * checked against. Unset values stay null.
 */
public final class Wpa3EnterpriseConfig extends WifiConfigBase {
    public final String password;
    public WifiEapType eapMethod;
    public String identity;
    public String anonymousIdentity;
    public TwoFactorType twoFactorType;
    public String caCertificateName;
    public String oldCaCertificateName;
    public String clientCertificateName;
    public String domain;

    public Wpa3EnterpriseConfig(String ssid, boolean hidden, boolean priority, String password) {
        super(ssid, hidden, priority);
        this.password = password;
    }
}
