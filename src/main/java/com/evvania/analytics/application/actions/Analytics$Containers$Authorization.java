package com.evvania.analytics.application.actions;

import com.evvania.containers.ContainerAuthorizationPolicy;

import unnamed.AppUtils;

public enum Analytics$Containers$Authorization {
  ;
  public static void modeSet(ContainerAuthorizationPolicy entryMode) {
    // The assert is only checked with assertions enabled. A null mode still throws at the switch.
    assert entryMode != null;
    
    String label;
    switch (entryMode) {
      case Disabled:  label = "Off";             break;
      case User:      label = "UserPassword";    break;
      case Domain:    label = "DomainAccount";   break;
      default:        label = "Unknown";
    }
    
    AppUtils.sendEvent("Cont_RequestAuth", label, "Policy", (Long) null);
  }
}
