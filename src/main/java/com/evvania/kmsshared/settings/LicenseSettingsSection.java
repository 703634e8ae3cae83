package com.evvania.kmsshared.settings;

import android.content.SharedPreferences;
import codec.Base64Processor;
import com.evvania.licensing.LicenseSubscriptionState;
import java.util.concurrent.Executor;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The license as this device knows it: how it was activated, the codes and dates involved and what has been reported about it.
 */
public final class LicenseSettingsSection extends AbstractSettingsSection implements LicenseSectionSettings {

    private static final String SECTION_NAME = "LicenseSettings";

    public LicenseSettingsSection(SharedPreferences preferences, Base64Processor base64Processor, Executor executor, CoroutineDispatcher ioDispatcher) {
        super(preferences, base64Processor, executor, SECTION_NAME, ioDispatcher);
    }

    @Override
    public ActivationType getActivationType() {
        return getEnumValue(SECTION_NAME, "activationType", ActivationType.class, ActivationType.Activation1);
    }

    @Override
    public String getPredefinedActivationCode() {
        return getString(SECTION_NAME, "predefinedActivationCode", "");
    }

    @Override
    public String getInstallationId() {
        return getString(SECTION_NAME, "installationId", "");
    }

    @Override
    public long getInstallationDate() {
        return getLong(SECTION_NAME, "installationDate", 0L);
    }

    @Override
    public long getLastUpdateDate() {
        return getLong(SECTION_NAME, "lastUpdateDate", 0L);
    }

    @Override
    public long getLastSyncDate() {
        return getLong(SECTION_NAME, "lastSyncDate", 0L);
    }

    @Override
    public String getActivationUrl() {
        return getString(SECTION_NAME, "activationUrl", "");
    }

    @Override
    public boolean isCommercialLicenseUsedAtLeastOnce() {
        return getBoolean(SECTION_NAME, "commercialLicenseUsedAtLeastOnce", false);
    }

    @Override
    public LicenseSubscriptionState getReportedSubscriptionState() {
        return getEnumValue(SECTION_NAME, "reportedSubscriptionState", LicenseSubscriptionState.class, LicenseSubscriptionState.NotDefined);
    }

    @Override
    public boolean isSubscriptionGracePeriodReported() {
        return getBoolean(SECTION_NAME, "subscriptionGracePeriodReported", false);
    }

    @Override
    public Editor edit() {
        return new Editor();
    }

    @Override
    public Subject getSubject() {
        return new Subject();
    }

    public final class Editor extends AbstractSettingsSection.Editor implements LicenseSectionSettings.Editor {

        @Override
        public Editor setActivationType(ActivationType value) {
            putEnumValue(SECTION_NAME, "activationType", value);
            return this;
        }

        @Override
        public Editor setPredefinedActivationCode(String value) {
            putString(SECTION_NAME, "predefinedActivationCode", value);
            return this;
        }

        @Override
        public Editor setInstallationId(String value) {
            putString(SECTION_NAME, "installationId", value);
            return this;
        }

        @Override
        public Editor setInstallationDate(long value) {
            putLong(SECTION_NAME, "installationDate", value);
            return this;
        }

        @Override
        public Editor setLastUpdateDate(long value) {
            putLong(SECTION_NAME, "lastUpdateDate", value);
            return this;
        }

        @Override
        public Editor setLastSyncDate(long value) {
            putLong(SECTION_NAME, "lastSyncDate", value);
            return this;
        }

        @Override
        public Editor setActivationUrl(String value) {
            putString(SECTION_NAME, "activationUrl", value);
            return this;
        }

        @Override
        public Editor setCommercialLicenseUsedAtLeastOnce(boolean value) {
            putBoolean(SECTION_NAME, "commercialLicenseUsedAtLeastOnce", value);
            return this;
        }

        @Override
        public Editor setReportedSubscriptionState(LicenseSubscriptionState value) {
            putEnumValue(SECTION_NAME, "reportedSubscriptionState", value);
            return this;
        }

        @Override
        public Editor setSubscriptionGracePeriodReported(boolean value) {
            putBoolean(SECTION_NAME, "subscriptionGracePeriodReported", value);
            return this;
        }

    }

    public final class Subject implements LicenseSectionSettings.Subject {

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
