package com.evvania.analytics.application.actions;

import unnamed.AppUtils;

public enum Analytics$ManagedConfigurations {
  ;
  /** Reports whether the app is set up through managed configurations (an EMM) or not. */
  public static void setIsUsingManagedConfigurations(boolean used) {
    String label = used ? "Used" : "Not Used";
    AppUtils.sendEvent("ManagedConfigurations", label, "Policy", (Long) null);
  }
}
