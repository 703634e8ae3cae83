// Stand-in for the Samsung Knox SDK's EnterpriseKnoxManager: Knox containers and generic VPN policies kept in memory.
package com.samsung.android.knox;

import android.content.Context;

import com.samsung.android.knox.container.KnoxContainerManager;
import com.samsung.android.knox.net.vpn.GenericVpnPolicy;

import java.util.HashMap;
import java.util.Map;

/** Hands out one generic VPN policy per VPN client package and user, and one manager per container. */
public final class EnterpriseKnoxManager {

    private static EnterpriseKnoxManager instance;

    private final Context context;
    private final Map<String, GenericVpnPolicy> vpnPolicies = new HashMap<>();
    private final Map<Integer, KnoxContainerManager> containers = new HashMap<>();

    private EnterpriseKnoxManager(Context context) {
        this.context = context;
    }

    public static synchronized EnterpriseKnoxManager getInstance(Context context) {
        if (instance == null) {
            instance = new EnterpriseKnoxManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public synchronized GenericVpnPolicy getGenericVpnPolicy(String vpnClientPackage, int userId) {
        String key = vpnClientPackage + "/" + userId;
        GenericVpnPolicy policy = vpnPolicies.get(key);
        if (policy == null) {
            policy = new GenericVpnPolicy(vpnClientPackage, userId);
            vpnPolicies.put(key, policy);
        }
        return policy;
    }

    /** The manager of an existing container, or null when the container was removed or never made. */
    public synchronized KnoxContainerManager getKnoxContainerManager(int containerId) {
        if (!KnoxContainerManager.exists(containerId)) {
            containers.remove(containerId);
            return null;
        }
        KnoxContainerManager manager = containers.get(containerId);
        if (manager == null) {
            manager = new KnoxContainerManager(context, containerId);
            containers.put(containerId, manager);
        }
        return manager;
    }
}
