package com.evvania.analytics.application.actions;

import com.dorrarex.components.mdm.aidl.apn.ApnProfile;

import java.util.List;

import unnamed.AppUtils;

public enum Analytics$SamsungMdm$Apn {
  ;
  /**
   * A null or empty profile list reports Disabled.
   */
  public static void profilesChanged(List<ApnProfile> profiles) {
    boolean isEnabled = (profiles != null) && !profiles.isEmpty();
    String label = isEnabled ? "Enabled" : "Disabled";
    AppUtils.sendEvent("KSS_APN", label, "Policy", (Long) null);
  }
}
