package com.evvania.kmsshared.settings;

import android.content.SharedPreferences;
import codec.Base64Processor;
import com.evvania.libadminkit.settings.exchange.ExchangeData;
import java.util.concurrent.Executor;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Exchange accounts set by policy, for the device and for the container, with the previous ones kept to remove them.
 */
public final class ExchangeSettingsSection extends AbstractSettingsSection {

    private static final String SECTION_NAME = "ExchangeSettings";

    public ExchangeSettingsSection(SharedPreferences preferences, Base64Processor base64Processor, Executor executor, CoroutineDispatcher ioDispatcher) {
        super(preferences, base64Processor, executor, SECTION_NAME, ioDispatcher);
    }

    public ExchangeData getDeviceExchangeConnectionData() {
        return getObject(SECTION_NAME, "deviceExchangeConnectionData", new ExchangeData());
    }

    public ExchangeData getContainerExchangeConnectionData() {
        return getObject(SECTION_NAME, "containerExchangeConnectionData", new ExchangeData());
    }

    public ExchangeData getPreviousDeviceExchangeConnectionData() {
        return getObject(SECTION_NAME, "previousDeviceExchangeConnectionData", new ExchangeData());
    }

    public ExchangeData getPreviousContainerExchangeConnectionData() {
        return getObject(SECTION_NAME, "previousContainerExchangeConnectionData", new ExchangeData());
    }

    public Editor edit() {
        return new Editor();
    }

    public Subject getSubject() {
        return new Subject();
    }

    public final class Editor extends AbstractSettingsSection.Editor {

        public Editor setDeviceExchangeConnectionData(ExchangeData value) {
            putObject(SECTION_NAME, "deviceExchangeConnectionData", value);
            return this;
        }

        public Editor setContainerExchangeConnectionData(ExchangeData value) {
            putObject(SECTION_NAME, "containerExchangeConnectionData", value);
            return this;
        }

        public Editor setPreviousDeviceExchangeConnectionData(ExchangeData value) {
            putObject(SECTION_NAME, "previousDeviceExchangeConnectionData", value);
            return this;
        }

        public Editor setPreviousContainerExchangeConnectionData(ExchangeData value) {
            putObject(SECTION_NAME, "previousContainerExchangeConnectionData", value);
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
