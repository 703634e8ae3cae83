package com.evvania.kmsshared.settings;

import com.evvania.libadminkit.Settings.DeviceSettings.DeviceRootAction;
import com.evvania.libadminkit.settings.appcontrol.AppControlCategory;
import com.evvania.libadminkit.settings.appcontrol.AppControlCategoryEntry;
import com.evvania.libadminkit.settings.appcontrol.AppControlEntry;
import com.evvania.libadminkit.settings.appcontrol.AppControlMode;
import com.evvania.rootdetector.state.DeviceRootState;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public interface ApplicationControlSectionSettings {
    AppControlMode getMode();

    Set<AppControlEntry> getAppsList();

    Set<AppControlCategoryEntry> getAppCategories();

    Map<String,AppControlCategory> getCategorizedApps();

    long getLastCategorizationTime();

    Set<String> getHiddenWorkProfileApps();

    boolean isBlockEnabled();

    boolean isBlockOfSystemAppsEnabled();

    boolean isDeleteBlockedAppsEnabled();

    boolean isGooglePlayProhibited();

    boolean isGoogleChromeProhibited();

    boolean isGoogleAssistantProhibited();

    String getAppsLaunchRestrictionReason();

    String getEmailRestrictionReason();

    DeviceRootAction getActionOnRoot();

    DeviceRootState getRootState();

    Editor edit();

    Subject getSubject();

    interface Editor extends SettingsEditor {
        Editor setCategorizedApps(Map<String,AppControlCategory> value);

        Editor setLastCategorizationTime(long value);

        Editor setHiddenWorkProfileApps(Set<String> value);

        Editor setRootState(DeviceRootState value);
    }

    interface Subject extends BaseSettingsSubject {
        SubscribableSetting getMode();

        SubscribableSetting getAppsList();

        SubscribableSetting getAppCategories();

        SubscribableSetting getCategorizedApps();

        SubscribableSetting getBlockEnabled();

        SubscribableSetting getBlockOfSystemAppsEnabled();

        SubscribableSetting getDeleteBlockedAppsEnabled();

        SubscribableSetting getGooglePlayProhibited();

        SubscribableSetting getGoogleChromeProhibited();

        SubscribableSetting getGoogleAssistantProhibited();

        SubscribableSetting getRootState();
    }
}
