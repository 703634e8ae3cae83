/*
 * Holds general device and app state as package-private fields with no behavior, so code in the
 * same package reads and writes them directly.
 */
package com.evvania.kmsshared.settings;

import java.util.Set;

public class GeneralSettings
{
  String deviceId;
  boolean usingNewDeviceIdGenerationAlgorithm;
  String imei;
  
  int acceptedDeviceAdminXmlVersion;
  boolean proxyAuthRequired;
  String lockPin;
  Set<String> requestedPermissions;
  String storedAppVersion;
  boolean deviceInRoaming;
  long lastAuditPoint;
  boolean soundsEnabled;
  boolean installReferrerInitialized;
  
  int permissionGrantedSilentlyVersionCode;
  boolean newLockPinRequired;
  
  int acceptedEulaVersion;
  int acceptedPrivacyPolicyVersion;
  int declinedPrivacyPolicyVersion;
  
  int acceptedByAdminEulaVersion;
  int acceptedByAdminPrivacyPolicyVersion;
  
  boolean blocked;
  
  /**
   * Leaves every field at its Java default of null, false or 0.
   */
  public GeneralSettings() {}
}
