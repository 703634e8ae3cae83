package com.evvania.analytics.application.actions;

import com.evvania.endpoint.compliance.Policies;

import unnamed.AppUtils;

public enum Analytics$Compliance {
  ;
  /**
   * policies must not be null. An empty policy set reports Disabled.
   */
  public static void policesChanged(Policies policies) {
    boolean isEnabled = policies.getAll().size() > 0;
    String label = isEnabled ? "Enabled" : "Disabled";
    AppUtils.sendEvent("Compliance", label, "Policy", (Long) null);
  }
}
