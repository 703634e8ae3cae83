package com.evvania.analytics.application.actions;

import com.evvania.kmsshared.settings.SchedulePeriod;

import com.dorrarex.components.utils.StringUtils;
import com.evvania.antivirus.MonitorMode;

import unnamed.AppUtils;
import unnamed.EnumIdMapper;

public enum Analytics$Antivirus {
  ;
  public static void updateUrlSet(String url) {
    String label = StringUtils.isBlank(url) ? "On" : "Off";
    AppUtils.sendEvent("AV_KLUpdateSource", label, "Policy", (Long) null);
  }
  
  public static void protectionModeSet(MonitorMode mode, String source) {
    // The assert only runs with assertions enabled. A null mode still fails at the switch with
    // NullPointerException.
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
   * Sets a dimension rather than sending an event. Codes outside 0 to 2 report Unknown.
   */
  public static void setBasesUpdateFrequencyDimension(int frequency) {
    int dimensionId = EnumIdMapper.getId(Analytics$CustomDimensions.BasesUpdateInterval);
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
}
