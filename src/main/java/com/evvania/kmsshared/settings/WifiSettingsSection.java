package com.evvania.kmsshared.settings;

import android.content.SharedPreferences;
import codec.Base64Processor;
import com.evvania.libadminkit.settings.wifi.WifiNetworksData;
import java.util.concurrent.Executor;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Wi-Fi networks set by policy, with the previous set kept to remove networks that were dropped.
 */
public final class WifiSettingsSection extends AbstractSettingsSection {

    private static final String SECTION_NAME = "WifiSettings";

    public WifiSettingsSection(SharedPreferences preferences, Base64Processor base64Processor, Executor executor, CoroutineDispatcher ioDispatcher) {
        super(preferences, base64Processor, executor, SECTION_NAME, ioDispatcher);
    }

    public WifiNetworksData getNetworks() {
        return getObject(SECTION_NAME, "networks", WifiNetworksData.newEmpty());
    }

    public WifiNetworksData getPreviousNetworks() {
        return getObject(SECTION_NAME, "previousNetworks", WifiNetworksData.newEmpty());
    }

    public Editor edit() {
        return new Editor();
    }

    public Subject getSubject() {
        return new Subject();
    }

    public final class Editor extends AbstractSettingsSection.Editor {

        public Editor setNetworks(WifiNetworksData value) {
            putObject(SECTION_NAME, "networks", value);
            return this;
        }

        public Editor setPreviousNetworks(WifiNetworksData value) {
            putObject(SECTION_NAME, "previousNetworks", value);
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
