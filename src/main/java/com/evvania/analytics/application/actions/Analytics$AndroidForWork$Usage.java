package com.evvania.analytics.application.actions;

import unnamed.AppUtils;

public enum Analytics$AndroidForWork$Usage {
  ;
  /** The work profile was created. */
  public static void createdProfile() {
    AppUtils.sendEvent("AndroidForWork_Usage", "Profile Created", "User", (Long) null);
  }

  /** The user declined to create the work profile. */
  public static void rejectedProfileCreation() {
    AppUtils.sendEvent("AndroidForWork_Usage", "Profile Creation Rejected", "User", (Long) null);
  }
}
