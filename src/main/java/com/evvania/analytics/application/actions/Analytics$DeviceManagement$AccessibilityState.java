package com.evvania.analytics.application.actions;

import unnamed.AppUtils;

public enum Analytics$DeviceManagement$AccessibilityState {
  ;
  /** Reports whether the app's accessibility service is turned on. */
  public static void setAccessibilityState(boolean enabled) {
    String label = enabled ? "On" : "Off";
    AppUtils.sendEvent("DeviceManagement_Accessibility", label, "State", (Long) null);
  }
}
