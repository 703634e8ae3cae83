// Stand-in for the Samsung Knox SDK's FirewallRule: one rule of the Knox firewall.
package com.samsung.android.knox.net.firewall;

import com.samsung.android.knox.AppIdentity;

public class FirewallRule {

    public enum RuleType {
        ALLOW(1), DENY(2), REROUTE(4), REDIRECT_EXCEPTION(8);

        private final int mask;

        RuleType(int mask) {
            this.mask = mask;
        }

        /** The bit of this type in the rule masks that Firewall takes (Firewall.FIREWALL_*_RULE). */
        public int getMask() {
            return mask;
        }
    }

    public enum Status { ENABLED, DISABLED, PENDING }

    private final RuleType ruleType;
    private final Firewall.AddressType addressType;
    private AppIdentity application;
    private Firewall.PortLocation portLocation = Firewall.PortLocation.ALL;
    private Firewall.NetworkInterface networkInterface = Firewall.NetworkInterface.ALL_NETWORKS;
    private Firewall.Direction direction = Firewall.Direction.ALL;
    private Firewall.Protocol protocol = Firewall.Protocol.ALL;
    private String ipAddress = "*";
    private String portNumber = "*";
    private Status status = Status.PENDING;

    public FirewallRule(RuleType ruleType, Firewall.AddressType addressType) {
        this.ruleType = ruleType;
        this.addressType = addressType;
    }

    public RuleType getRuleType() {
        return ruleType;
    }

    public Firewall.AddressType getAddressType() {
        return addressType;
    }

    public AppIdentity getApplication() {
        return application;
    }

    public void setApplication(AppIdentity application) {
        this.application = application;
    }

    public void setPortLocation(Firewall.PortLocation portLocation) {
        this.portLocation = portLocation;
    }

    public void setNetworkInterface(Firewall.NetworkInterface networkInterface) {
        this.networkInterface = networkInterface;
    }

    public void setDirection(Firewall.Direction direction) {
        this.direction = direction;
    }

    public void setProtocol(Firewall.Protocol protocol) {
        this.protocol = protocol;
    }

    /** The address the rule applies to; "*" for any. */
    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    /** The port or port range the rule applies to; "*" for any. */
    public void setPortNumber(String portNumber) {
        this.portNumber = portNumber;
    }

    public Status getStatus() {
        return status;
    }

    void setStatus(Status status) {
        this.status = status;
    }
}
