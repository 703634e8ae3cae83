package com.evvania.analytics.application.actions;

import com.evvania.libadminkit.settings.appcontrol.AppControlEntry;
import com.evvania.libadminkit.settings.appcontrol.AppControlType;

import java.util.Collection;

import unnamed.AppUtils;

public enum Analytics$AppControl {
  ;
  /**
   * Sends one event per list type that has entries, not one per entry. A null collection sends
   * nothing.
   */
  public static void appListChanged(Collection<AppControlEntry> policy) {
    if (policy != null) {
      
      // Count statistics
      AppControlType[] appControlTypes = AppControlType.values();
      // Indexed by ordinal, so its size follows AppControlType.values().
      int[] appCount = new int[appControlTypes.length];
      
      for (AppControlEntry appData : policy) {
        // Entries without a type are left out of the counts. For example, three White and one
        // Black entry send WhiteList and BlackList once each.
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
