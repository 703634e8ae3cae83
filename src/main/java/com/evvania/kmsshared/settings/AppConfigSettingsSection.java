package com.evvania.kmsshared.settings;

import android.content.SharedPreferences;
import codec.Base64Processor;
import com.evvania.libadminkit.settings.appconfig.AppConfigEntry;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Managed configurations that policy sets for other applications.
 */
public final class AppConfigSettingsSection extends AbstractSettingsSection {

    private static final String SECTION_NAME = "AppConfigSettings";

    public AppConfigSettingsSection(SharedPreferences preferences, Base64Processor base64Processor, Executor executor, CoroutineDispatcher ioDispatcher) {
        super(preferences, base64Processor, executor, SECTION_NAME, ioDispatcher);
    }

    public List<AppConfigEntry> getAppsList() {
        return getObject(SECTION_NAME, "appsList", new ArrayList<>());
    }

    public Editor edit() {
        return new Editor();
    }

    public Subject getSubject() {
        return new Subject();
    }

    public final class Editor extends AbstractSettingsSection.Editor {

        public Editor setAppsList(List<AppConfigEntry> value) {
            putObject(SECTION_NAME, "appsList", value);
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
