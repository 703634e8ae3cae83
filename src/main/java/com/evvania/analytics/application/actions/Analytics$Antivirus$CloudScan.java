package com.evvania.analytics.application.actions;

import unnamed.AppUtils;

public enum Analytics$Antivirus$CloudScan {
  ;
  /**
   * Sends On or Off, and the source is passed through as given.
   */
  public static void enabledSet(boolean enabled, String source) {
    String label = enabled ? "On" : "Off";
    AppUtils.sendEvent("AV_CloudScan", label, source, (Long) null);
  }
}
