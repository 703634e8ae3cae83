/*
 * Groups analytics reports into nested enums with no constants, used only as namespaces for static
 * methods. Most methods turn a policy or user setting into a short label. They then either send an
 * event through AppUtils.sendEvent with a category, that label and a source such as Policy or
 * User, or set a custom dimension whose id comes from EnumIdMapper for a CustomDimensions
 * constant. License reports never send the key itself, only an MD5 hex of its SHA-256 bytes, or
 * NoLicense.
 */
package com.evvania.analytics.application.actions;

import com.dorrarex.components.mdm.SettingsScope;
import com.dorrarex.components.mdm.aidl.apn.ApnProfile;
import com.dorrarex.components.mdm.firewall.FirewallMode;
import com.dorrarex.components.utils.StringUtils;
import com.evvania.antivirus.MonitorMode;
import com.evvania.containers.ContainerAuthorizationPolicy;
import com.evvania.endpoint.license.LicenseData;
import com.evvania.endpoint.compliance.Policies;
import com.evvania.kmsshared.settings.SchedulePeriod;
import com.evvania.libadminkit.settings.appcontrol.AppControlEntry;
import com.evvania.libadminkit.settings.appcontrol.AppControlType;
import com.evvania.libadminkit.settings.wifi.WifiNetworksData;
import com.google.common.base.Charsets;
import com.google.common.hash.Hashing;
import java.util.Collection;
import java.util.List;
import unnamed.AppUtils;
import unnamed.EnumIdMapper;
import unnamed.FieldBinding;
import unnamed.LicenseInfo2;

public enum Analytics {
  /**
   * No constants: Analytics and the nested enums below cannot be instantiated and only hold static
   * methods.
   */
  ;

  public enum AndroidForWork {
    ;

    public enum Usage {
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

    public enum ProfileDelete {
      ;
      /** The work profile was removed by a corporate wipe from the administration server. */
      public static void profileDeletedByCorpWipe() {
        AppUtils.sendEvent("AndroidForWork_ProfileDelete", "Profile Deleted", "Policy", (Long) null);
      }

      /** The work profile was removed on the device, not by the server. */
      public static void profileDeletedByUser() {
        AppUtils.sendEvent("AndroidForWork_ProfileDelete", "Profile Deleted", "User", (Long) null);
      }
    }
  }

  public enum Antivirus {
    ;
    /** A scan found a threat; the source tells a work profile from the whole device. */
    public static void scanThreatDetected(boolean isProfileOwner) {
      // The work-profile case and the whole-device case share the category and label and differ
      // only in the source.
      String source = isProfileOwner ? "Profile Owner" : "Device";
      AppUtils.sendEvent("AV_ThreatDetected", "Scan", source, (Long) null);
    }

    public static void updateUrlSet(String url) {
      String label = StringUtils.isBlank(url) ? "On" : "Off";
      AppUtils.sendEvent("AV_KLUpdateSource", label, "Policy", (Long) null);
    }

    public static void protectionModeSet(MonitorMode mode, String source) {
      // Checked only when assertions are enabled; otherwise a null mode throws
      // NullPointerException at the switch.
      assert mode != null;

      String label;
      switch (mode) {
        case Disabled:    label = "Off";          break;
        case Recommended: label = "Recommended";  break;
        case Extended:    label = "Extended";     break;
        default:          label = "Unknown";
      }

      AppUtils.sendEvent("AV_Monitor", label, source, (Long) null);
    }

    /**
     * Frequency codes: 0 Weekly, 1 Daily, 2 Off; any other value, such as the -1 from
     * setBasesUpdateFrequencyUserProperty, reports Unknown.
     */
    public static void setBasesUpdateFrequencyDimension(int frequency) {
      int dimensionId = EnumIdMapper.getId(Analytics.CustomDimensions.BasesUpdateInterval);
      String label;
      switch (frequency) {
        case 0:  label = "Weekly";   break;
        case 1:  label = "Daily";    break;
        case 2:  label = "Off";      break;
        default: label = "Unknown";
      }
      AppUtils.setGaDimension(dimensionId, label);
    }

    /**
     * Reports the bases update period through the same dimension: Weekly 0, Daily 1, Off 2; any
     * other period reports Unknown.
     */
    public static void setBasesUpdateFrequencyUserProperty(SchedulePeriod period) {
      int frequency;
      switch (period) {
        case Weekly: frequency = 0;  break;
        case Daily:  frequency = 1;  break;
        case Off:    frequency = 2;  break;
        default:     frequency = -1;
      }
      setBasesUpdateFrequencyDimension(frequency);
    }

    public enum CloudScan {
      ;
      public static void enabledSet(boolean enabled, String source) {
        // The caller's source string is passed through unchanged.
        String label = enabled ? "On" : "Off";
        AppUtils.sendEvent("AV_CloudScan", label, source, (Long) null);
      }
    }
  }

  public enum AppControl {
    ;
    /**
     * A null policy sends nothing. Entries are counted per AppControlType by ordinal, then one
     * event goes out per type with at least one entry; three White entries and one Black send
     * WhiteList and BlackList once each, with no counts.
     */
    public static void appListChanged(Collection<AppControlEntry> policy) {
      if (policy != null) {

        // Count statistics
        AppControlType[] appControlTypes = AppControlType.values();
        int[] appCount = new int[appControlTypes.length];

        for (AppControlEntry appData : policy) {
          // Entries without a type are not counted.
          if (appData.type != null) {
            appCount[appData.type.ordinal()]++;
          }
        }

        // Send statistics
        for (int i = 0; i < appControlTypes.length; i++) {
          if (appCount[i] > 0) {
            AppControlType appListType = appControlTypes[i];

            assert appListType != null;

            String label;

            switch (appListType) {
              case White:       label = "WhiteList";          break;
              case Black:       label = "BlackList";          break;
              case Mandatory:   label = "MandatoryList";      break;
              case Recommended: label = "RecommendedList";    break;
              default:          label = "Unknown";
            }

            AppUtils.sendEvent("AppControl_Apps", label, "Policy", (Long) null);
          }
        }
      }
    }
  }

  public enum Application {
    ;
    /** Reports the install channel name given by InstallChannelResolver. */
    public static void setInstallChannelUserProperty(String channel) {
      AppUtils.setGaDimension(EnumIdMapper.getId(Analytics.CustomDimensions.InstallChannel), channel);
    }

    /**
     * Same report as setLicenseAndProductIdDimensions for a stored license: only a hash of the key
     * is sent, and a missing or empty key reports NoLicense.
     */
    public static void setLicenseAndProductIdUserProperties(LicenseData license) {
      String licenseHash;
      if (license == null || StringUtils.isBlank(license.licenseKey)) {
        licenseHash = "NoLicense";
      } else {
        // Hashes twice: SHA-256 over the key's UTF-8 bytes, then MD5 over those 32 bytes;
        // HashCode.toString gives 32 lowercase hex characters.
        byte[] serialHash = Hashing.sha256()
                             .hashString(license.licenseKey, Charsets.UTF_8)
                             .asBytes();
        licenseHash = Hashing.md5()
            .hashBytes(serialHash)
            .toString();
      }
      // A null license reports product id 0, while a license with a blank key still reports its
      // real product id next to NoLicense.
      String productId = license == null ? "0" : String.valueOf(license.getProductId());
      AppUtils.setGaDimension(EnumIdMapper.getId(Analytics.CustomDimensions.License), licenseHash);
      AppUtils.setGaDimension(EnumIdMapper.getId(Analytics.CustomDimensions.ProductId), productId);
    }

    public static void showNotificationsSet(boolean enabled, String source) {
      String label = enabled ? "Notifications on" : "Notifications off";
      AppUtils.sendEvent("Application", label, source, (Long) null);
    }

    public static void setLicenseAndProductIdDimensions(LicenseInfo2 licInfo) {

      // A newly built LicenseInfo2 gives the default serial; a serial equal to it under
      // areSerialNumberEquals counts as no license.
      String       tmpSerial = new LicenseInfo2().serial;
      String licenseHash;

      // licInfo itself must be non-null; only a null serial is handled here.
      if (licInfo.serial == null) {
        licenseHash = "NoLicense";
      } else {
        if (StringUtils.areSerialNumberEquals(licInfo.serial, tmpSerial)) {
          licenseHash = "NoLicense";
        } else {
          byte[] serialHash = Hashing.sha256()
                               .hashString(licInfo.serial, Charsets.UTF_8)
                               .asBytes();
          licenseHash = Hashing.md5()
              .hashBytes(serialHash)
              .toString();
        }
      }

      AppUtils.setGaDimension(EnumIdMapper.getId(Analytics.CustomDimensions.License), licenseHash);
      AppUtils.setGaDimension(EnumIdMapper.getId(Analytics.CustomDimensions.ProductId), String.valueOf(licInfo.periodDays));
    }

    /**
     * Picks the largest whole unit by integer division, dropping remainders. 10080 minutes gives
     * Every week, 1500 gives 25 hours and so Every day, 90 gives Every hour, and 45 gives Every 45
     * minutes.
     */
    public static void setSynchronizationIntervalDimension(int minutes) {
      int dimensionId = EnumIdMapper.getId(Analytics.CustomDimensions.SynchronisationInterval);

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

    /**
     * The label is the channel's toString, so a null channel throws NullPointerException.
     */
    public static void setInstallChannelDimension(InstallChannel$Channel channel) {
      AppUtils.setGaDimension(EnumIdMapper.getId(Analytics.CustomDimensions.InstallChannel), channel.toString());
    }
  }

  public enum Compliance {
    ;
    public static void policesChanged(Policies policies) {
      // policies must be non-null; any non-empty collection from getAll reports Enabled.
      boolean isEnabled = policies.getAll().size() > 0;
      String label = isEnabled ? "Enabled" : "Disabled";
      AppUtils.sendEvent("Compliance", label, "Policy", (Long) null);
    }
  }

  public enum Containers {
    ;

    public enum Authorization {
      ;
      public static void modeSet(ContainerAuthorizationPolicy entryMode) {
        // Same assertion rule as protectionModeSet: with assertions off, null fails at the switch.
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

    public enum Encryption {
      ;
      public static void enabledSet(boolean enabled) {
        String label = enabled ? "On" : "Off";
        AppUtils.sendEvent("Cont_Encryption", label, "Policy", (Long) null);
      }
    }
  }

  /**
   * Each constant carries a FieldBinding number from 1 to 5; the methods above pass the constant
   * to EnumIdMapper.getId to get the dimension id.
   */
  public enum CustomDimensions {
    @FieldBinding(1) License,
    @FieldBinding(2) BasesUpdateInterval,
    @FieldBinding(3) SynchronisationInterval,
    @FieldBinding(4) InstallChannel,
    @FieldBinding(5) ProductId,
  }

  public enum DeviceManagement {
    ;

    public enum AccessibilityState {
      ;
      /** Reports whether the app's accessibility service is turned on. */
      public static void setAccessibilityState(boolean enabled) {
        String label = enabled ? "On" : "Off";
        AppUtils.sendEvent("DeviceManagement_Accessibility", label, "State", (Long) null);
      }

      public static void grantedByFirstRunWizard() {
        AppUtils.sendEvent("DeviceManagement_Accessibility", "Granted", "First Run Wizard", (Long) null);
      }

      public static void grantedByIssue() {
        AppUtils.sendEvent("DeviceManagement_Accessibility", "Granted", "Issue", (Long) null);
      }

      /** Granted from somewhere other than the wizard or an issue, e.g. system settings. */
      public static void grantedAnother() {
        AppUtils.sendEvent("DeviceManagement_Accessibility", "Granted", "Another", (Long) null);
      }

      public static void denied() {
        AppUtils.sendEvent("DeviceManagement_Accessibility", "Denied", "User", (Long) null);
      }

      public static void skipped() {
        AppUtils.sendEvent("DeviceManagement_Accessibility", "Skipped", "User", (Long) null);
      }
    }

    public enum Bluetooth {
      ;
      public static void enabledSet(boolean enabled) {
        String label = enabled ? "On" : "Off";
        AppUtils.sendEvent("DeviceManagement_BT", label, "Policy", (Long) null); 
      }
    }

    public enum Camera {
      ;
      public static void enabledSet(boolean enabled) {
        String label = enabled ? "On" : "Off";
        AppUtils.sendEvent("DeviceManagement_Camera", label, "Policy", (Long) null); 
      }
    }

    public enum RootState {
      ;
      /** Reports whether the device was found rooted. */
      public static void setRooted(boolean rooted) {
        String label = rooted ? "Rooted" : "Not Rooted";
        AppUtils.sendEvent("DeviceManagement_Root", label, "State", (Long) null);
      }
    }

    public enum Wifi {
      ;
      public static void setEnabled(boolean enabled) {
        String label = enabled ? "On" : "Off";
        AppUtils.sendEvent("DeviceManagement_WiFi", label, "Policy", (Long) null); 
      }

      public static void corporateNetsSet(WifiNetworksData policy) {
        // A null policy and an empty network list both report Not Set.
        boolean isEnabled = (policy != null) && !policy.getNetworks().isEmpty();
        String label = isEnabled ? "Set" : "Not Set";
        AppUtils.sendEvent("DeviceManagement_CorpWiFi", label, "Policy", (Long) null);
      }
    }
  }

  public enum ManagedConfigurations {
    ;
    /** Reports whether the app is set up through managed configurations (an EMM) or not. */
    public static void setIsUsingManagedConfigurations(boolean used) {
      String label = used ? "Used" : "Not Used";
      AppUtils.sendEvent("ManagedConfigurations", label, "Policy", (Long) null);
    }
  }

  public enum SamsungMdm {
    ;
    /**
     * Device and Container prefixes end with a space, so prefix + label reads as one phrase; a
     * null scope throws at the switch.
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

    public enum Apn {
      ;
      public static void profilesChanged(List<ApnProfile> profiles) {
        // A null list and an empty list both report Disabled.
        boolean isEnabled = (profiles != null) && !profiles.isEmpty();
        String label = isEnabled ? "Enabled" : "Disabled";
        AppUtils.sendEvent("KSS_APN", label, "Policy", (Long) null);
      }
    }

    public enum Firewall {
      ;
      public static void modeChanged(FirewallMode firewallMode, SettingsScope scope) {
        String prefix = Analytics.SamsungMdm.scopePrefix(scope);

        String label;
        switch (firewallMode) {
          // AllowAllConnections and Disabled both report Disabled, so the event does not tell them
          // apart.
          case AllowAllConnections:                 label = "Disabled";                   break;
          case BlockIncomingConnections:            label = "Block incoming";             break;
          case BlockAllConnectionsNotInWhiteAppList:label = "Block not in white list";    break;
          case Disabled:                            label = "Disabled";                   break;
          default:                                  label = "Unknown";
        }

        // Example: BlockIncomingConnections in Container scope sends [Container] Block incoming.
        AppUtils.sendEvent("KSS_FW", prefix + label, "Policy", (Long) null);
      }
    }

    public enum Vpn {
      ;
      /**
       * profiles is a raw List; only whether it is null or empty is used.
       */
      public static void profilesChanged(List profiles, SettingsScope scope) {
        boolean isEnabled = (profiles != null) && !profiles.isEmpty();
        String prefix = Analytics.SamsungMdm.scopePrefix(scope);
        String label = isEnabled ? "Enabled" : "Disabled";
        AppUtils.sendEvent("KSS_VPN", prefix + label, "Policy", (Long) null);
      }
    }
  }

  public enum WebFilter {
    ;
    public static void enabledSet(boolean enabled, String source) {
      // The caller's source string is passed through as the event source.
      String label = enabled ? "On" : "Off";
      AppUtils.sendEvent("WebFilter", label, source, (Long) null); 
    }

    /** A blocked page was reported; managed tells a policy-managed device from a manual set-up. */
    public static void threatDetected(boolean managed) {
      String source = managed ? "Policy" : "Manual";
      AppUtils.sendEvent("WebFilter_ThreatDetected", "Blocked", source, (Long) null);
    }
  }
}
