/*
 * Firewall modes that FirewallPlugin maps policy codes onto.
 */
package com.dorrarex.components.mdm.firewall;

public enum FirewallMode {
    Disabled,
    AllowAllConnections,
    BlockIncomingConnections,
    BlockAllConnectionsNotInWhiteAppList;

    FirewallMode() {
    }
}
