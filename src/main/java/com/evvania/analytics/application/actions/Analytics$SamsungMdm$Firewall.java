package com.evvania.analytics.application.actions;

import com.dorrarex.components.mdm.SettingsScope;
import com.dorrarex.components.mdm.firewall.FirewallMode;

import unnamed.AppUtils;

public enum Analytics$SamsungMdm$Firewall {
  ;
  /**
   * AllowAllConnections and Disabled share the Disabled label, so reports can't tell them apart. A
   * null mode throws NullPointerException at the switch.
   */
  public static void modeChanged(FirewallMode firewallMode, SettingsScope scope) {
    String prefix = Analytics$SamsungMdm.scopePrefix(scope);
    
    String label;
    switch (firewallMode) {
      case AllowAllConnections:                 label = "Disabled";                   break;
      case BlockIncomingConnections:            label = "Block incoming";             break;
      case BlockAllConnectionsNotInWhiteAppList:label = "Block not in white list";    break;
      case Disabled:                            label = "Disabled";                   break;
      default:                                  label = "Unknown";
    }

    // The label carries the scope prefix, for example "[Device] Block incoming".
    AppUtils.sendEvent("KSS_FW", prefix + label, "Policy", (Long) null);
  }
}
