package com.evvania.kmsshared.settings;

import android.content.SharedPreferences;
import codec.Base64Processor;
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
import java.util.concurrent.Executor;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Application control: the rules and categories set by policy, what the device learnt about installed apps, and the root state.
 */
public final class ApplicationControlSettingsSection extends AbstractSettingsSection implements ApplicationControlSectionSettings {

    private static final String SECTION_NAME = "ApplicationControlSettings";

    public ApplicationControlSettingsSection(SharedPreferences preferences, Base64Processor base64Processor, Executor executor, CoroutineDispatcher ioDispatcher) {
        super(preferences, base64Processor, executor, SECTION_NAME, ioDispatcher);
    }

    @Override
    public AppControlMode getMode() {
        return getEnumValue(SECTION_NAME, "mode", AppControlMode.class, AppControlMode.BlackList);
    }

    @Override
    public Set<AppControlEntry> getAppsList() {
        return getObject(SECTION_NAME, "appsList", new HashSet<>());
    }

    @Override
    public Set<AppControlCategoryEntry> getAppCategories() {
        return getObject(SECTION_NAME, "appCategories", new HashSet<>());
    }

    @Override
    public Map<String,AppControlCategory> getCategorizedApps() {
        return getObject(SECTION_NAME, "categorizedApps", new HashMap<>());
    }

    @Override
    public long getLastCategorizationTime() {
        return getLong(SECTION_NAME, "lastCategorizationTime", 0L);
    }

    @Override
    public Set<String> getHiddenWorkProfileApps() {
        return getObject(SECTION_NAME, "hiddenWorkProfileApps", new HashSet<>());
    }

    @Override
    public boolean isBlockEnabled() {
        return getBoolean(SECTION_NAME, "blockEnabled", false);
    }

    @Override
    public boolean isBlockOfSystemAppsEnabled() {
        return getBoolean(SECTION_NAME, "blockOfSystemAppsEnabled", false);
    }

    @Override
    public boolean isDeleteBlockedAppsEnabled() {
        return getBoolean(SECTION_NAME, "deleteBlockedAppsEnabled", false);
    }

    @Override
    public boolean isGooglePlayProhibited() {
        return getBoolean(SECTION_NAME, "googlePlayProhibited", false);
    }

    @Override
    public boolean isGoogleChromeProhibited() {
        return getBoolean(SECTION_NAME, "googleChromeProhibited", false);
    }

    @Override
    public boolean isGoogleAssistantProhibited() {
        return getBoolean(SECTION_NAME, "googleAssistantProhibited", false);
    }

    @Override
    public String getAppsLaunchRestrictionReason() {
        return getString(SECTION_NAME, "appsLaunchRestrictionReason", "");
    }

    @Override
    public String getEmailRestrictionReason() {
        return getString(SECTION_NAME, "emailRestrictionReason", "");
    }

    @Override
    public DeviceRootAction getActionOnRoot() {
        return getEnumValue(SECTION_NAME, "actionOnRoot", DeviceRootAction.class, DeviceRootAction.Report);
    }

    @Override
    public DeviceRootState getRootState() {
        return getEnumValue(SECTION_NAME, "rootState", DeviceRootState.class, DeviceRootState.Ok);
    }

    @Override
    public Editor edit() {
        return new Editor();
    }

    @Override
    public Subject getSubject() {
        return new Subject();
    }

    public final class Editor extends AbstractSettingsSection.Editor implements ApplicationControlSectionSettings.Editor {

        public Editor setMode(AppControlMode value) {
            putEnumValue(SECTION_NAME, "mode", value);
            return this;
        }

        public Editor setAppsList(Set<AppControlEntry> value) {
            putObject(SECTION_NAME, "appsList", value);
            return this;
        }

        public Editor setAppCategories(Set<AppControlCategoryEntry> value) {
            putObject(SECTION_NAME, "appCategories", value);
            return this;
        }

        public Editor setBlockEnabled(boolean value) {
            putBoolean(SECTION_NAME, "blockEnabled", value);
            return this;
        }

        public Editor setBlockOfSystemAppsEnabled(boolean value) {
            putBoolean(SECTION_NAME, "blockOfSystemAppsEnabled", value);
            return this;
        }

        public Editor setDeleteBlockedAppsEnabled(boolean value) {
            putBoolean(SECTION_NAME, "deleteBlockedAppsEnabled", value);
            return this;
        }

        public Editor setGooglePlayProhibited(boolean value) {
            putBoolean(SECTION_NAME, "googlePlayProhibited", value);
            return this;
        }

        public Editor setGoogleChromeProhibited(boolean value) {
            putBoolean(SECTION_NAME, "googleChromeProhibited", value);
            return this;
        }

        public Editor setGoogleAssistantProhibited(boolean value) {
            putBoolean(SECTION_NAME, "googleAssistantProhibited", value);
            return this;
        }

        @Override
        public Editor setCategorizedApps(Map<String,AppControlCategory> value) {
            putObject(SECTION_NAME, "categorizedApps", value);
            return this;
        }

        @Override
        public Editor setLastCategorizationTime(long value) {
            putLong(SECTION_NAME, "lastCategorizationTime", value);
            return this;
        }

        @Override
        public Editor setHiddenWorkProfileApps(Set<String> value) {
            putObject(SECTION_NAME, "hiddenWorkProfileApps", value);
            return this;
        }

        @Override
        public Editor setRootState(DeviceRootState value) {
            putEnumValue(SECTION_NAME, "rootState", value);
            return this;
        }

    }

    public final class Subject implements ApplicationControlSectionSettings.Subject {

        @Override
        public SubscribableSetting getAll() {
            return subscribable("");
        }

        @Override
        public SubscribableSetting getMode() {
            return subscribable("mode");
        }

        @Override
        public SubscribableSetting getAppsList() {
            return subscribable("appsList");
        }

        @Override
        public SubscribableSetting getAppCategories() {
            return subscribable("appCategories");
        }

        @Override
        public SubscribableSetting getCategorizedApps() {
            return subscribable("categorizedApps");
        }

        @Override
        public SubscribableSetting getBlockEnabled() {
            return subscribable("blockEnabled");
        }

        @Override
        public SubscribableSetting getBlockOfSystemAppsEnabled() {
            return subscribable("blockOfSystemAppsEnabled");
        }

        @Override
        public SubscribableSetting getDeleteBlockedAppsEnabled() {
            return subscribable("deleteBlockedAppsEnabled");
        }

        @Override
        public SubscribableSetting getGooglePlayProhibited() {
            return subscribable("googlePlayProhibited");
        }

        @Override
        public SubscribableSetting getGoogleChromeProhibited() {
            return subscribable("googleChromeProhibited");
        }

        @Override
        public SubscribableSetting getGoogleAssistantProhibited() {
            return subscribable("googleAssistantProhibited");
        }

        @Override
        public SubscribableSetting getRootState() {
            return subscribable("rootState");
        }

        private SubscribableSetting subscribable(final String key) {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, key);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, key);
                }
            };
        }
    }
}
