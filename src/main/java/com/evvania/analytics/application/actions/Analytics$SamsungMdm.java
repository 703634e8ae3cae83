package com.evvania.analytics.application.actions;

import com.dorrarex.components.mdm.SettingsScope;

public enum Analytics$SamsungMdm {
  ;
  /**
   * Known scopes yield a bracketed prefix ending in a space. A null scope throws
   * NullPointerException.
   */
  static String scopePrefix(SettingsScope scope) {
    String prefix;
    switch (scope) {
      case Device:    prefix = "[Device] ";    break;
      case Container: prefix = "[Container] "; break;
      default:        prefix = "[Unknown]";
    }
    return prefix;
  }
}
