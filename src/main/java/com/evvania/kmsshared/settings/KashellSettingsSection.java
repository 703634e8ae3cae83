package com.evvania.kmsshared.settings;

import android.content.SharedPreferences;
import codec.Base64Processor;
import java.util.concurrent.Executor;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Flags of the test shell service.
 */
public final class KashellSettingsSection extends AbstractSettingsSection {

    private static final String SECTION_NAME = "KashellSettings";

    public KashellSettingsSection(SharedPreferences preferences, Base64Processor base64Processor, Executor executor, CoroutineDispatcher ioDispatcher) {
        super(preferences, base64Processor, executor, SECTION_NAME, ioDispatcher);
    }

    public boolean isKashellTest() {
        return getBoolean(SECTION_NAME, "kashellTest", false);
    }

    public boolean isProcessCrashed() {
        return getBoolean(SECTION_NAME, "processCrashed", false);
    }

    public Editor edit() {
        return new Editor();
    }

    public Subject getSubject() {
        return new Subject();
    }

    public final class Editor extends AbstractSettingsSection.Editor {

        public Editor setKashellTest(boolean value) {
            putBoolean(SECTION_NAME, "kashellTest", value);
            return this;
        }

        public Editor setProcessCrashed(boolean value) {
            putBoolean(SECTION_NAME, "processCrashed", value);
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
