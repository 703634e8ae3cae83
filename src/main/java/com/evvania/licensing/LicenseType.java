/*
 * Lists the license types, indexed by numeric id.
 */
package com.evvania.licensing;

public enum LicenseType {
  Undefined,
  Commercial,
  Beta,
  Trial,
  Testing,
  Oem,
  CommercialSubscriptionUnlimited,
  CommercialSubscriptionLimited;

  /**
   * Indexes by ordinal, so declaration order is the id mapping. For example, 3 gives Trial, and
   * ids outside 0–7 throw ArrayIndexOutOfBoundsException.
   */
  public static LicenseType getById(int licenseType) {
    return values()[licenseType];
  }
}
