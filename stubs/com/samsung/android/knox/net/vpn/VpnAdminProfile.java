// Stand-in for the Samsung Knox SDK's VpnAdminProfile: one platform VPN profile.
package com.samsung.android.knox.net.vpn;

import java.util.List;

public class VpnAdminProfile {

    public String profileName;
    public String serverName;
    public String vpnType;
    public String userName;
    public String userPassword;
    public List<String> searchDomains;
    public List<String> dnsServers;
    public List<String> forwardRoutes;
    public String ipsecCaCertificate;
    public String ipsecPreSharedKey;
    public String ipsecUserCertificate;
    public String ipsecIdentifier;
    public String l2tpSecret;
    public boolean enableL2TPSecret;
    public boolean enablePPTPEncryption;
}
