package com.evvania.kmsshared.settings;

import android.content.SharedPreferences;
import codec.Base64Processor;
import com.evvania.antivirus.rtp.MonitorMode;
import java.util.concurrent.Executor;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Values saved before a license restriction turned features off, so that they can be restored.
 */
public final class BackupSettingsSection extends AbstractSettingsSection {

    private static final String SECTION_NAME = "BackupSettings";

    public BackupSettingsSection(SharedPreferences preferences, Base64Processor base64Processor, Executor executor, CoroutineDispatcher ioDispatcher) {
        super(preferences, base64Processor, executor, SECTION_NAME, ioDispatcher);
    }

    public boolean isBlockEnabled() {
        return getBoolean(SECTION_NAME, "blockEnabled", false);
    }

    public boolean isWipeEnabled() {
        return getBoolean(SECTION_NAME, "wipeEnabled", false);
    }

    public boolean isFindEnabled() {
        return getBoolean(SECTION_NAME, "findEnabled", false);
    }

    public boolean isMugshotEnabled() {
        return getBoolean(SECTION_NAME, "mugshotEnabled", false);
    }

    public MonitorMode getAntivirusMonitorMode() {
        return getEnumValue(SECTION_NAME, "antivirusMonitorMode", MonitorMode.class, MonitorMode.Recommended);
    }

    public boolean isAntivirusMonitorModeStored() {
        return getBoolean(SECTION_NAME, "antivirusMonitorModeStored", false);
    }

    public boolean isWebFilterEnabled() {
        return getBoolean(SECTION_NAME, "webFilterEnabled", false);
    }

    public boolean isWebFilterAbilityStored() {
        return getBoolean(SECTION_NAME, "webFilterAbilityStored", false);
    }

    public Editor edit() {
        return new Editor();
    }

    public Subject getSubject() {
        return new Subject();
    }

    public final class Editor extends AbstractSettingsSection.Editor {

        public Editor setBlockEnabled(boolean value) {
            putBoolean(SECTION_NAME, "blockEnabled", value);
            return this;
        }

        public Editor setWipeEnabled(boolean value) {
            putBoolean(SECTION_NAME, "wipeEnabled", value);
            return this;
        }

        public Editor setFindEnabled(boolean value) {
            putBoolean(SECTION_NAME, "findEnabled", value);
            return this;
        }

        public Editor setMugshotEnabled(boolean value) {
            putBoolean(SECTION_NAME, "mugshotEnabled", value);
            return this;
        }

        public Editor setAntivirusMonitorMode(MonitorMode value) {
            putEnumValue(SECTION_NAME, "antivirusMonitorMode", value);
            return this;
        }

        public Editor setAntivirusMonitorModeStored(boolean value) {
            putBoolean(SECTION_NAME, "antivirusMonitorModeStored", value);
            return this;
        }

        public Editor setWebFilterEnabled(boolean value) {
            putBoolean(SECTION_NAME, "webFilterEnabled", value);
            return this;
        }

        public Editor setWebFilterAbilityStored(boolean value) {
            putBoolean(SECTION_NAME, "webFilterAbilityStored", value);
            return this;
        }

    }

    public final class Subject implements BaseSettingsSubject {

        @Override
        public SubscribableSetting getAll() {
            return subscribable("");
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
