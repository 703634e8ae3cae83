package com.evvania.analytics.application.actions;

import com.google.common.base.Charsets;
import com.google.common.hash.Hashing;
import com.dorrarex.components.utils.StringUtils;

import unnamed.AppUtils;
import unnamed.EnumIdMapper;
import unnamed.LicenseInfo2;

public enum Analytics$Application {
  ;
  public static void showNotificationsSet(boolean enabled, String source) {
    String label = enabled ? "Notifications on" : "Notifications off";
    AppUtils.sendEvent("Application", label, source, (Long) null);
  }
  
  /**
   * licInfo must not be null. A null serial reports NoLicense.
   */
  public static void setLicenseAndProductIdDimensions(LicenseInfo2 licInfo) {

    // A serial equal to that of a freshly constructed LicenseInfo2 also counts as no license.
    String       tmpSerial = new LicenseInfo2().serial;
    String licenseHash;

    if (licInfo.serial == null) {
      licenseHash = "NoLicense";
    } else {
      if (StringUtils.areSerialNumberEquals(licInfo.serial, tmpSerial)) {
        licenseHash = "NoLicense";
      } else {
        // Only a hash is reported: MD5 over the 32-byte SHA-256 of the serial, as 32 lowercase hex
        // characters.
        byte[] serialHash = Hashing.sha256()
                             .hashString(licInfo.serial, Charsets.UTF_8)
                             .asBytes();
        licenseHash = Hashing.md5()
            .hashBytes(serialHash)
            .toString();
      }
    }
    
    AppUtils.setGaDimension(EnumIdMapper.getId(Analytics$CustomDimensions.License), licenseHash);
    AppUtils.setGaDimension(EnumIdMapper.getId(Analytics$CustomDimensions.ProductId), String.valueOf(licInfo.periodDays));
  }
  
  public static void setSynchronizationIntervalDimension(int minutes) {
    int dimensionId = EnumIdMapper.getId(Analytics$CustomDimensions.SynchronisationInterval);
    
    // Integer division truncates at each unit. For example, 90 minutes gives Every hour, 14400 (10
    // days) gives Every week, and 30 gives Every 30 minutes.
    int hours = minutes / 60;
    int days = hours / 24;
    int weeks = days / 7;

    String label;
    if (weeks > 0) {
      label = (weeks == 1) ? "Every week" : String.format("Every %d weeks", weeks);
    } else if (days > 0) {
      label = (days == 1) ? "Every day" : String.format("Every %d days", days);
    } else if (hours > 0) {
      label = (hours == 1) ? "Every hour" : String.format("Every %d hours", hours);
    } else {
      label = String.format("Every %d minutes", minutes);
    }
    
    AppUtils.setGaDimension(dimensionId, label);
  }

  public static void setInstallChannelDimension(InstallChannel$Channel channel) {
    // toString() is the constant name here, so renaming a constant changes the reported value.
    AppUtils.setGaDimension(EnumIdMapper.getId(Analytics$CustomDimensions.InstallChannel), channel.toString());
  }
}
