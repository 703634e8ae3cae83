package eapconfig;

import wifi.base.WifiConfigBase;

/**
 * A WPA3-Enterprise 192-bit network, which signs in with certificates only: the client
 * certificate and identity, and the CA certificate (the old name is kept while a renewed one is
 * rolled out) and domain the server is checked against.
 */
public final class Wpa3Enterprise192bitConfig extends WifiConfigBase {
    public String identity;
    public String caCertificateName;
    public String oldCaCertificateName;
    public String clientCertificateName;
    public String domain;

    public Wpa3Enterprise192bitConfig(String ssid, boolean hidden, boolean priority) {
        super(ssid, hidden, priority);
    }
}
