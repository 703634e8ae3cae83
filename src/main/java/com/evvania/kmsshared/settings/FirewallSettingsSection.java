package com.evvania.kmsshared.settings;

import android.content.SharedPreferences;
import codec.Base64Processor;
import com.evvania.libadminkit.settings.firewall.FirewallData;
import java.util.concurrent.Executor;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Firewall rules set by policy for the device and for the container.
 */
public final class FirewallSettingsSection extends AbstractSettingsSection {

    private static final String SECTION_NAME = "FirewallSettings";

    public FirewallSettingsSection(SharedPreferences preferences, Base64Processor base64Processor, Executor executor, CoroutineDispatcher ioDispatcher) {
        super(preferences, base64Processor, executor, SECTION_NAME, ioDispatcher);
    }

    public FirewallData getDeviceFirewallData() {
        return getObject(SECTION_NAME, "deviceFirewallData", FirewallData.newEmpty());
    }

    public FirewallData getContainerFirewallData() {
        return getObject(SECTION_NAME, "containerFirewallData", FirewallData.newEmpty());
    }

    public Editor edit() {
        return new Editor();
    }

    public Subject getSubject() {
        return new Subject();
    }

    public final class Editor extends AbstractSettingsSection.Editor {

        public Editor setDeviceFirewallData(FirewallData value) {
            putObject(SECTION_NAME, "deviceFirewallData", value);
            return this;
        }

        public Editor setContainerFirewallData(FirewallData value) {
            putObject(SECTION_NAME, "containerFirewallData", value);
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
