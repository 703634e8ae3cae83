// Stand-in for the Samsung Knox SDK's VpnPolicy: platform VPN profiles kept in memory.
package com.samsung.android.knox.net.vpn;

import java.util.LinkedHashMap;
import java.util.Map;

/** Profiles are known by name; a profile's id is its name. */
public class VpnPolicy {

    private final Map<String, VpnAdminProfile> profiles = new LinkedHashMap<>();

    public synchronized boolean createProfile(VpnAdminProfile profile) {
        if (profile == null || profile.profileName == null || profile.vpnType == null
                || profiles.containsKey(profile.profileName)) {
            return false;
        }
        profiles.put(profile.profileName, profile);
        return true;
    }

    public synchronized void deleteProfile(String name) {
        profiles.remove(name);
    }

    public synchronized String getId(String name) {
        return profiles.containsKey(name) ? name : null;
    }

    public synchronized String getUserName(String name) {
        VpnAdminProfile profile = profiles.get(name);
        return profile == null ? null : profile.userName;
    }

    public synchronized String getUserPassword(String name) {
        VpnAdminProfile profile = profiles.get(name);
        return profile == null ? null : profile.userPassword;
    }

    public synchronized boolean setUserName(String name, String userName) {
        VpnAdminProfile profile = profiles.get(name);
        if (profile == null) {
            return false;
        }
        profile.userName = userName;
        return true;
    }

    public synchronized boolean setUserPassword(String name, String password) {
        VpnAdminProfile profile = profiles.get(name);
        if (profile == null) {
            return false;
        }
        profile.userPassword = password;
        return true;
    }

    public synchronized boolean setL2TPSecret(String name, boolean enable, String secret) {
        VpnAdminProfile profile = profiles.get(name);
        if (profile == null || !"L2TP_IPSEC_PSK".equals(profile.vpnType)) {
            return false;
        }
        profile.enableL2TPSecret = enable;
        profile.l2tpSecret = enable ? secret : null;
        return true;
    }
}
