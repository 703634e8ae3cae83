/*
 * Builds, for one package name, a Knox ALLOW rule with the address type fixed at construction and
 * wildcards or ALL for address, port, port location, network interface, direction and protocol.
 * MdmFirewallSection maps its newly allowed packages through it once per address type.
 */
package mapping;

import kotlin.jvm.functions.Function1;

import com.samsung.android.knox.AppIdentity;
import com.samsung.android.knox.net.firewall.Firewall;
import com.samsung.android.knox.net.firewall.FirewallRule;

public final class PackageAllowRuleFactory implements Function1 {
    public final MdmFirewallSection section;
    public final Firewall.AddressType addressType;

    public PackageAllowRuleFactory(MdmFirewallSection mdmFirewallSection, Firewall.AddressType addressType) {
        this.section = mdmFirewallSection;
        this.addressType = addressType;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The argument must be a String package name, or a ClassCastException is thrown;
        // getClass() below throws NullPointerException when the section is null.
        String str = (String) obj;
        this.section.getClass();
        FirewallRule firewallRule = new FirewallRule(FirewallRule.RuleType.ALLOW, this.addressType);
        firewallRule.setApplication(new AppIdentity(str, null));
        firewallRule.setIpAddress("*");
        firewallRule.setPortNumber("*");
        firewallRule.setPortLocation(Firewall.PortLocation.ALL);
        firewallRule.setNetworkInterface(Firewall.NetworkInterface.ALL_NETWORKS);
        firewallRule.setDirection(Firewall.Direction.ALL);
        firewallRule.setProtocol(Firewall.Protocol.ALL);
        return firewallRule;
    }
}
