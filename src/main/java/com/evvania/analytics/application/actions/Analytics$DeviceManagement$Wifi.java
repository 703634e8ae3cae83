package com.evvania.analytics.application.actions;

import com.evvania.libadminkit.settings.wifi.WifiNetworksData;

import unnamed.AppUtils;

public enum Analytics$DeviceManagement$Wifi {
  ;
  public static void setEnabled(boolean enabled) {
    String label = enabled ? "On" : "Off";
    AppUtils.sendEvent("DeviceManagement_WiFi", label, "Policy", (Long) null); 
  }
  
  /**
   * A null policy, or one with no networks, reports Not Set.
   */
  public static void corporateNetsSet(WifiNetworksData policy) {
    boolean isEnabled = (policy != null) && !policy.getNetworks().isEmpty();
    String label = isEnabled ? "Set" : "Not Set";
    AppUtils.sendEvent("DeviceManagement_CorpWiFi", label, "Policy", (Long) null);
  }
}
