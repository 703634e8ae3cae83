package com.evvania.analytics.application.actions;

import unnamed.AppUtils;

public enum Analytics$WebFilter {
  ;
  /**
   * The label is On or Off, and the source is passed through unchanged.
   */
  public static void enabledSet(boolean enabled, String source) {
    String label = enabled ? "On" : "Off";
    AppUtils.sendEvent("WebFilter", label, source, (Long) null); 
  }
}
