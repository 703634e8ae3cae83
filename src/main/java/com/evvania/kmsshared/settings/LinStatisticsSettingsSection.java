package com.evvania.kmsshared.settings;

import android.content.SharedPreferences;
import codec.Base64Processor;
import java.util.concurrent.Executor;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * What the license statistics report has already sent.
 */
public final class LinStatisticsSettingsSection extends AbstractSettingsSection implements LinStatisticsSectionSettings {

    private static final String SECTION_NAME = "LinStatisticsSettings";

    public LinStatisticsSettingsSection(SharedPreferences preferences, Base64Processor base64Processor, Executor executor, CoroutineDispatcher ioDispatcher) {
        super(preferences, base64Processor, executor, SECTION_NAME, ioDispatcher);
    }

    @Override
    public boolean isHasSentStatisticsAtLeastOnce() {
        return getBoolean(SECTION_NAME, "hasSentStatisticsAtLeastOnce", false);
    }

    @Override
    public long getFirstActivationDate() {
        return getLong(SECTION_NAME, "firstActivationDate", 0L);
    }

    @Override
    public String getLastSentLicenseSerial() {
        return getString(SECTION_NAME, "lastSentLicenseSerial", "");
    }

    @Override
    public Editor edit() {
        return new Editor();
    }

    @Override
    public Subject getSubject() {
        return new Subject();
    }

    public final class Editor extends AbstractSettingsSection.Editor implements LinStatisticsSectionSettings.Editor {

        @Override
        public Editor setHasSentStatisticsAtLeastOnce(boolean value) {
            putBoolean(SECTION_NAME, "hasSentStatisticsAtLeastOnce", value);
            return this;
        }

        @Override
        public Editor setFirstActivationDate(long value) {
            putLong(SECTION_NAME, "firstActivationDate", value);
            return this;
        }

        @Override
        public Editor setLastSentLicenseSerial(String value) {
            putString(SECTION_NAME, "lastSentLicenseSerial", value);
            return this;
        }

    }

    public final class Subject implements LinStatisticsSectionSettings.Subject {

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
