/*
 * Builds lookup tables that turn the ordinal of a constant from four enums into a small case
 * number, which lets switch statements over those enums work through plain int arrays. Each array
 * is sized to its enum's current values() length, so every ordinal has a slot. Slots that are
 * never assigned stay 0. Each assignment is wrapped on its own so that one missing constant skips
 * only its entry.
 */
package com.evvania.analytics.application.actions;

import com.dorrarex.components.mdm.SettingsScope;
import com.dorrarex.components.mdm.firewall.FirewallMode;
import com.evvania.antivirus.rtp.MonitorMode;
import com.evvania.libadminkit.settings.appcontrol.AppControlType;

public abstract class EnumSwitchMaps
{
  /**
   * Indexed by FirewallMode ordinal: Disabled maps to 1, AllowAllConnections to 2,
   * BlockIncomingConnections to 3, BlockAllConnectionsNotInWhiteAppList to 4; any other constant
   * reads 0.
   */
  public static final int[] $SwitchMap$com$kaspersky$components$mdm$firewall$FirewallMode = new int[FirewallMode.values().length];
  public static final int[] $SwitchMap$com$kaspersky$components$mdm$SettingsScope;
  public static final int[] $SwitchMap$com$kms$libadminkit$settings$appcontrol$AppControlType;
  public static final int[] $SwitchMap$com$kms$antivirus$rtp$MonitorMode;
  
  /**
   * Runs once when the class is first initialised. The first array is created in its field
   * initializer, and the other three are allocated here, each just before it is filled.
   */
  static
  {
    try {
      // NoSuchFieldError is swallowed so that class initialisation still completes if this
      // constant does not exist in the enum loaded at run time; that slot then keeps its default
      // 0.
      $SwitchMap$com$kaspersky$components$mdm$firewall$FirewallMode[FirewallMode.Disabled.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$kaspersky$components$mdm$firewall$FirewallMode[FirewallMode.AllowAllConnections.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$kaspersky$components$mdm$firewall$FirewallMode[FirewallMode.BlockIncomingConnections.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$kaspersky$components$mdm$firewall$FirewallMode[FirewallMode.BlockAllConnectionsNotInWhiteAppList.ordinal()] = 4;
    } catch (NoSuchFieldError e) {}
    $SwitchMap$com$kaspersky$components$mdm$SettingsScope = new int[SettingsScope.values().length];
    try {
      $SwitchMap$com$kaspersky$components$mdm$SettingsScope[SettingsScope.Device.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$kaspersky$components$mdm$SettingsScope[SettingsScope.Container.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    // AppControlType maps Black, White, Mandatory and Recommended to 1 through 4 in that order.
    $SwitchMap$com$kms$libadminkit$settings$appcontrol$AppControlType = new int[AppControlType.values().length];
    try {
      $SwitchMap$com$kms$libadminkit$settings$appcontrol$AppControlType[AppControlType.Black.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$kms$libadminkit$settings$appcontrol$AppControlType[AppControlType.White.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$kms$libadminkit$settings$appcontrol$AppControlType[AppControlType.Mandatory.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$kms$libadminkit$settings$appcontrol$AppControlType[AppControlType.Recommended.ordinal()] = 4;
    } catch (NoSuchFieldError e) {}
    // MonitorMode maps Disabled to 1, Recommended to 2 and Extended to 3.
    $SwitchMap$com$kms$antivirus$rtp$MonitorMode = new int[MonitorMode.values().length];
    try {
      $SwitchMap$com$kms$antivirus$rtp$MonitorMode[MonitorMode.Disabled.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$kms$antivirus$rtp$MonitorMode[MonitorMode.Recommended.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$kms$antivirus$rtp$MonitorMode[MonitorMode.Extended.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
  }
}
