// Stand-in for the Samsung Knox SDK's GenericVpnPolicy: Knox VPN profiles of one VPN client kept in memory.
package com.samsung.android.knox.net.vpn;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Knox VPN profiles of one VPN client package. A profile is made from its JSON parameters and
 * known by its "profileName" under "KNOX_VPN_PARAMETERS"/"profile_attribute". Answers: 0 done,
 * -1 failed or no such profile; getState gives 0 when idle and 1 when activated.
 */
public class GenericVpnPolicy {

    private final String vpnClientPackage;
    private final int userId;
    private final Map<String, String> profiles = new HashMap<>();
    private final Set<String> active = new HashSet<>();
    private final Map<String, Integer> containerUsers = new HashMap<>();

    public GenericVpnPolicy(String vpnClientPackage, int userId) {
        this.vpnClientPackage = vpnClientPackage;
        this.userId = userId;
    }

    public synchronized int createVpnProfile(String parameters) {
        String name = profileName(parameters);
        if (name == null || profiles.containsKey(name)) {
            return -1;
        }
        profiles.put(name, parameters);
        return 0;
    }

    public synchronized int removeVpnProfile(String name) {
        active.remove(name);
        containerUsers.remove(name);
        return profiles.remove(name) != null ? 0 : -1;
    }

    public synchronized int getState(String name) {
        if (!profiles.containsKey(name)) {
            return -1;
        }
        return active.contains(name) ? 1 : 0;
    }

    public synchronized int activateVpnProfile(String name, boolean enable) {
        if (!profiles.containsKey(name)) {
            return -1;
        }
        if (enable) {
            active.add(name);
        } else {
            active.remove(name);
        }
        return 0;
    }

    public synchronized int addAllContainerPackagesToVpn(int containerId, String name) {
        if (!profiles.containsKey(name)) {
            return -1;
        }
        containerUsers.put(name, containerId);
        return 0;
    }

    public synchronized int removeAllPackagesFromVpn(String name) {
        if (!profiles.containsKey(name)) {
            return -1;
        }
        containerUsers.remove(name);
        return 0;
    }

    public String getVpnClientPackage() {
        return vpnClientPackage;
    }

    public int getUserId() {
        return userId;
    }

    private static String profileName(String parameters) {
        try {
            JSONObject root = new JSONObject(parameters);
            JSONObject knox = root.optJSONObject("KNOX_VPN_PARAMETERS");
            JSONObject attributes = knox != null ? knox.optJSONObject("profile_attribute") : null;
            String name = attributes != null ? attributes.optString("profileName", null) : null;
            return name != null && !name.isEmpty() ? name : null;
        } catch (JSONException e) {
            return null;
        }
    }
}
