package com.evvania.analytics.application.actions;

import unnamed.AppUtils;

public enum Analytics$DeviceManagement$Bluetooth {
  ;
  /**
   * Source is fixed to Policy. The label is On or Off.
   */
  public static void enabledSet(boolean enabled) {
    String label = enabled ? "On" : "Off";
    AppUtils.sendEvent("DeviceManagement_BT", label, "Policy", (Long) null); 
  }
}
