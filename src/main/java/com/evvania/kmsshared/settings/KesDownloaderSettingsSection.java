package com.evvania.kmsshared.settings;

import android.content.SharedPreferences;
import codec.Base64Processor;
import java.util.concurrent.Executor;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Whether the application package downloader is enabled by policy.
 */
public final class KesDownloaderSettingsSection extends AbstractSettingsSection {

    private static final String SECTION_NAME = "KesDownloaderSettings";

    public KesDownloaderSettingsSection(SharedPreferences preferences, Base64Processor base64Processor, Executor executor, CoroutineDispatcher ioDispatcher) {
        super(preferences, base64Processor, executor, SECTION_NAME, ioDispatcher);
    }

    public boolean isKesDownloaderEnabled() {
        return getBoolean(SECTION_NAME, "kesDownloaderEnabled", false);
    }

    public Editor edit() {
        return new Editor();
    }

    public Subject getSubject() {
        return new Subject();
    }

    public final class Editor extends AbstractSettingsSection.Editor {

        public Editor setKesDownloaderEnabled(boolean value) {
            putBoolean(SECTION_NAME, "kesDownloaderEnabled", value);
            return this;
        }

    }

    public final class Subject implements BaseSettingsSubject {

        @Override
        public SubscribableSetting getAll() {
            return subscribable("");
        }

        public SubscribableSetting getKesDownloaderEnabled() {
            return subscribable("kesDownloaderEnabled");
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
