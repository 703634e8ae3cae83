package com.evvania.kmsshared.settings;

import android.content.SharedPreferences;
import codec.Base64Processor;
import java.util.concurrent.Executor;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The wallpaper set by policy.
 */
public final class WallpapersSettingsSection extends AbstractSettingsSection implements WallpapersSectionSettings {

    private static final String SECTION_NAME = "WallpapersSettings";

    public WallpapersSettingsSection(SharedPreferences preferences, Base64Processor base64Processor, Executor executor, CoroutineDispatcher ioDispatcher) {
        super(preferences, base64Processor, executor, SECTION_NAME, ioDispatcher);
    }

    @Override
    public String getImageUrl() {
        return getString(SECTION_NAME, "imageUrl", "");
    }

    @Override
    public boolean isForLockScreenToo() {
        return getBoolean(SECTION_NAME, "forLockScreenToo", false);
    }

    @Override
    public Editor edit() {
        return new Editor();
    }

    @Override
    public Subject getSubject() {
        return new Subject();
    }

    public final class Editor extends AbstractSettingsSection.Editor implements WallpapersSectionSettings.Editor {

        @Override
        public Editor setImageUrl(String value) {
            putString(SECTION_NAME, "imageUrl", value);
            return this;
        }

        @Override
        public Editor setForLockScreenToo(boolean value) {
            putBoolean(SECTION_NAME, "forLockScreenToo", value);
            return this;
        }

    }

    public final class Subject implements WallpapersSectionSettings.Subject {

        @Override
        public SubscribableSetting getAll() {
            return subscribable("");
        }

        @Override
        public SubscribableSetting getImageUrl() {
            return subscribable("imageUrl");
        }

        @Override
        public SubscribableSetting getForLockScreenToo() {
            return subscribable("forLockScreenToo");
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
