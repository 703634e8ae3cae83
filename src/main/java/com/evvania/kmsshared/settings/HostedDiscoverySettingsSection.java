package com.evvania.kmsshared.settings;

import android.content.SharedPreferences;
import codec.Base64Processor;
import java.util.concurrent.Executor;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The workspace of the hosted discovery service.
 */
public final class HostedDiscoverySettingsSection extends AbstractSettingsSection implements HostedDiscoverySectionSettings {

    private static final String SECTION_NAME = "HostedDiscoverySettings";

    public HostedDiscoverySettingsSection(SharedPreferences preferences, Base64Processor base64Processor, Executor executor, CoroutineDispatcher ioDispatcher) {
        super(preferences, base64Processor, executor, SECTION_NAME, ioDispatcher);
    }

    @Override
    public String getWorkspace() {
        return getString(SECTION_NAME, "workspace", "");
    }

    @Override
    public Editor edit() {
        return new Editor();
    }

    @Override
    public Subject getSubject() {
        return new Subject();
    }

    public final class Editor extends AbstractSettingsSection.Editor implements HostedDiscoverySectionSettings.Editor {

        @Override
        public Editor setWorkspace(String value) {
            putString(SECTION_NAME, "workspace", value);
            return this;
        }

    }

    public final class Subject implements HostedDiscoverySectionSettings.Subject {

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
