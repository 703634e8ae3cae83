package ttls;

import com.dorrarex.components.wifi.wpa.eap.WifiEapType;
import com.evvania.wifi.wpa.eap.TwoFactorType;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import wifi.eap.EapSettings;

/**
 * A WPA-Enterprise network with EAP-TTLS: the server is checked against the named CA certificate
 * (the old name is kept while a renewed one is rolled out) and the domain; the user signs in with
 * identity and password inside the tunnel, the anonymous identity going in the clear, optionally
 * with a second factor and a client certificate.
 */
public final class TtlsWifiConfiguration extends EapSettings {
    public String caCertificateName;
    public String oldCaCertificateName;
    public String domain;
    public TwoFactorType twoFactorType;
    public X509Certificate clientCertificate;
    public PrivateKey clientPrivateKey;

    public TtlsWifiConfiguration(String ssid, boolean hidden, boolean priority, WifiEapType eapType) {
        super(ssid, hidden, priority, eapType);
    }
}
