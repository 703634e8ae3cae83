package com.evvania.analytics.application.actions;

import unnamed.AppUtils;

public enum Analytics$Containers$Encryption {
  ;
  /**
   * Always reported with source Policy. The label is On or Off.
   */
  public static void enabledSet(boolean enabled) {
    String label = enabled ? "On" : "Off";
    AppUtils.sendEvent("Cont_Encryption", label, "Policy", (Long) null);
  }
}
