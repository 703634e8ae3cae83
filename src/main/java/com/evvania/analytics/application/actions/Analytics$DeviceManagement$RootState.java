package com.evvania.analytics.application.actions;

import unnamed.AppUtils;

public enum Analytics$DeviceManagement$RootState {
  ;
  /** Reports whether the device was found rooted. */
  public static void setRooted(boolean rooted) {
    String label = rooted ? "Rooted" : "Not Rooted";
    AppUtils.sendEvent("DeviceManagement_Root", label, "State", (Long) null);
  }
}
