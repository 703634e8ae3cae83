// Stand-in for the Samsung Knox SDK's KnoxContainerManager: Knox containers and their policies kept in memory.
package com.samsung.android.knox.container;

import android.content.Context;

import com.samsung.android.knox.accounts.ExchangeAccountPolicy;
import com.samsung.android.knox.application.ApplicationPolicy;
import com.samsung.android.knox.keystore.CertificateProvisioning;
import com.samsung.android.knox.net.firewall.Firewall;

import java.util.Set;
import java.util.TreeSet;

/**
 * One Knox container. The containers of the device are a set of ids; removing a container drops
 * its id, after which no manager is handed out for it.
 */
public class KnoxContainerManager {

    /** removeContainer's answer when the container was removed. */
    public static final int REMOVE_CONTAINER_SUCCESS = 0;
    /** removeContainer's answer when there is no such container. */
    public static final int ERROR_INVALID_CONTAINER_ID = -1014;

    private static final Set<Integer> CONTAINERS = new TreeSet<>();

    private final int containerId;
    private final Firewall firewall = new Firewall();
    private final ExchangeAccountPolicy exchangeAccountPolicy;
    private final CertificateProvisioning certificateProvisioning = new CertificateProvisioning();
    private final RCPPolicy rcpPolicy = new RCPPolicy();
    private final ContainerConfigurationPolicy containerConfigurationPolicy = new ContainerConfigurationPolicy();
    private final ApplicationPolicy applicationPolicy = new ApplicationPolicy();

    public KnoxContainerManager(Context context, int containerId) {
        this.containerId = containerId;
        this.exchangeAccountPolicy = new ExchangeAccountPolicy(context);
    }

    /** Records a container made on the device. */
    public static int createContainer(int containerId) {
        synchronized (CONTAINERS) {
            CONTAINERS.add(containerId);
        }
        return containerId;
    }

    /** The ids of the containers on the device, lowest first. */
    public static java.util.List<Integer> getContainers() {
        synchronized (CONTAINERS) {
            return new java.util.ArrayList<>(CONTAINERS);
        }
    }

    public static boolean exists(int containerId) {
        synchronized (CONTAINERS) {
            return CONTAINERS.contains(containerId);
        }
    }

    public static int removeContainer(int containerId) {
        synchronized (CONTAINERS) {
            return CONTAINERS.remove(containerId) ? REMOVE_CONTAINER_SUCCESS : ERROR_INVALID_CONTAINER_ID;
        }
    }

    public int getContainerId() {
        return containerId;
    }

    public Firewall getFirewall() {
        return firewall;
    }

    public ExchangeAccountPolicy getExchangeAccountPolicy() {
        return exchangeAccountPolicy;
    }

    public CertificateProvisioning getCertificateProvisioning() {
        return certificateProvisioning;
    }

    public RCPPolicy getRCPPolicy() {
        return rcpPolicy;
    }

    public ContainerConfigurationPolicy getContainerConfigurationPolicy() {
        return containerConfigurationPolicy;
    }

    public ApplicationPolicy getApplicationPolicy() {
        return applicationPolicy;
    }
}
