package com.evvania.kmsshared.settings;

import android.content.SharedPreferences;
import codec.Base64Processor;
import java.util.concurrent.Executor;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Which anti-theft commands are enabled, and the text shown on the lock screen.
 */
public final class AntiTheftSettingsSection extends AbstractSettingsSection {

    private static final String SECTION_NAME = "AntiTheftSettings";

    public AntiTheftSettingsSection(SharedPreferences preferences, Base64Processor base64Processor, Executor executor, CoroutineDispatcher ioDispatcher) {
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

    public boolean isAlarmEnabled() {
        return getBoolean(SECTION_NAME, "alarmEnabled", false);
    }

    public String getBlockText() {
        return getString(SECTION_NAME, "blockText", "");
    }

    public boolean isMugshotRequested() {
        return getBoolean(SECTION_NAME, "mugshotRequested", false);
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

        public Editor setAlarmEnabled(boolean value) {
            putBoolean(SECTION_NAME, "alarmEnabled", value);
            return this;
        }

        public Editor setBlockText(String value) {
            putString(SECTION_NAME, "blockText", value);
            return this;
        }

        public Editor setMugshotRequested(boolean value) {
            putBoolean(SECTION_NAME, "mugshotRequested", value);
            return this;
        }

    }

    public final class Subject implements BaseSettingsSubject {

        @Override
        public SubscribableSetting getAll() {
            return subscribable("");
        }

        public SubscribableSetting getMugshotRequested() {
            return subscribable("mugshotRequested");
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
