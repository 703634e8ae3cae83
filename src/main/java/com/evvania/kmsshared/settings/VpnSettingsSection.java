package com.evvania.kmsshared.settings;

import android.content.SharedPreferences;
import codec.Base64Processor;
import com.evvania.libadminkit.settings.vpn.ContainerVpnData;
import com.evvania.libadminkit.settings.vpn.VpnData;
import java.util.concurrent.Executor;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * VPN profiles set by policy for the device and for the container, with the previous ones kept to remove them.
 */
public final class VpnSettingsSection extends AbstractSettingsSection {

    private static final String SECTION_NAME = "VpnSettings";

    public VpnSettingsSection(SharedPreferences preferences, Base64Processor base64Processor, Executor executor, CoroutineDispatcher ioDispatcher) {
        super(preferences, base64Processor, executor, SECTION_NAME, ioDispatcher);
    }

    public VpnData getDeviceVpnData() {
        return getObject(SECTION_NAME, "deviceVpnData", new VpnData());
    }

    public ContainerVpnData getContainerVpnData() {
        return getObject(SECTION_NAME, "containerVpnData", new ContainerVpnData());
    }

    public VpnData getPreviousDeviceVpnData() {
        return getObject(SECTION_NAME, "previousDeviceVpnData", new VpnData());
    }

    public ContainerVpnData getPreviousContainerVpnData() {
        return getObject(SECTION_NAME, "previousContainerVpnData", new ContainerVpnData());
    }

    public Editor edit() {
        return new Editor();
    }

    public Subject getSubject() {
        return new Subject();
    }

    public final class Editor extends AbstractSettingsSection.Editor {

        public Editor setDeviceVpnData(VpnData value) {
            putObject(SECTION_NAME, "deviceVpnData", value);
            return this;
        }

        public Editor setContainerVpnData(ContainerVpnData value) {
            putObject(SECTION_NAME, "containerVpnData", value);
            return this;
        }

        public Editor setPreviousDeviceVpnData(VpnData value) {
            putObject(SECTION_NAME, "previousDeviceVpnData", value);
            return this;
        }

        public Editor setPreviousContainerVpnData(ContainerVpnData value) {
            putObject(SECTION_NAME, "previousContainerVpnData", value);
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
