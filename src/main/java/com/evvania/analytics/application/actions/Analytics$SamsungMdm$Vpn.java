package com.evvania.analytics.application.actions;

import com.dorrarex.components.mdm.SettingsScope;

import java.util.List;

import unnamed.AppUtils;

public enum Analytics$SamsungMdm$Vpn {
  ;
  /**
   * A null or empty list reports Disabled, prefixed by scope, for example "[Container] Enabled".
   */
  public static void profilesChanged(List profiles, SettingsScope scope) {
    boolean isEnabled = (profiles != null) && !profiles.isEmpty();
    String prefix = Analytics$SamsungMdm.scopePrefix(scope);
    String label = isEnabled ? "Enabled" : "Disabled";
    AppUtils.sendEvent("KSS_VPN", prefix + label, "Policy", (Long) null);
  }
}
