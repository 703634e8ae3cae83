package com.evvania.kmsshared.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import app.galrevan.GalreVanLocks;
import codec.Base64Processor;
import com.evvania.endpoint.EndpointTag;
import java.util.concurrent.Executor;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The managed configuration (application restrictions) the device runs under.
 */
public final class ManagedConfigurationsSettingsSection extends AbstractSettingsSection {

    private static final String SECTION_NAME = "ManagedConfigurationsSettings";

    public ManagedConfigurationsSettingsSection(SharedPreferences preferences, Base64Processor base64Processor, Executor executor, CoroutineDispatcher ioDispatcher) {
        super(preferences, base64Processor, executor, SECTION_NAME, ioDispatcher);
    }

    public boolean isUsingManagedConfigurations() {
        return getBoolean(SECTION_NAME, "usingManagedConfigurations", false);
    }

    public boolean isMigratedFromManagedConfiguration() {
        return getBoolean(SECTION_NAME, "migratedFromManagedConfiguration", false);
    }

    public boolean isDisableNotification() {
        return getBoolean(SECTION_NAME, "disableNotification", false);
    }

    public String getKscDeviceNameTag() {
        return getString(SECTION_NAME, "kscDeviceNameTag", "");
    }

    public String getKscDeviceName() {
        return getString(SECTION_NAME, "kscDeviceName", "");
    }

    /** True until the AirWatch agent check has run once. */
    public boolean isNeedCheckKesInsideAirWatchWorkProfile() {
        return getBoolean(SECTION_NAME, "needCheckKesInsideAirWatchWorkProfile", true);
    }

    public boolean isKesInsideAirWatchWorkProfile() {
        return getBoolean(SECTION_NAME, "kesInsideAirWatchWorkProfile", false);
    }

    public int getLastUsedGalreVanVersion() {
        return getInt(SECTION_NAME, "lastUsedGalreVanVersion", 0);
    }

    public long getLastManagedConfigurationsUpdateDate() {
        return getLong(SECTION_NAME, "lastManagedConfigurationsUpdateDate", 0L);
    }

    public Editor edit() {
        return new Editor();
    }

    public Subject getSubject() {
        return new Subject();
    }

    public final class Editor extends AbstractSettingsSection.Editor {

        public Editor setUsingManagedConfigurations(boolean value) {
            putBoolean(SECTION_NAME, "usingManagedConfigurations", value);
            return this;
        }

        public Editor setMigratedFromManagedConfiguration(boolean value) {
            putBoolean(SECTION_NAME, "migratedFromManagedConfiguration", value);
            return this;
        }

        public Editor setDisableNotification(boolean value) {
            putBoolean(SECTION_NAME, "disableNotification", value);
            return this;
        }

        public Editor setKscDeviceNameTag(String value) {
            putString(SECTION_NAME, "kscDeviceNameTag", value);
            return this;
        }

        public Editor setKscDeviceName(String value) {
            putString(SECTION_NAME, "kscDeviceName", value);
            return this;
        }

        public Editor setNeedCheckKesInsideAirWatchWorkProfile(boolean value) {
            putBoolean(SECTION_NAME, "needCheckKesInsideAirWatchWorkProfile", value);
            return this;
        }

        public Editor setKesInsideAirWatchWorkProfile(boolean value) {
            putBoolean(SECTION_NAME, "kesInsideAirWatchWorkProfile", value);
            return this;
        }

        public Editor setLastUsedGalreVanVersion(int value) {
            putInt(SECTION_NAME, "lastUsedGalreVanVersion", value);
            return this;
        }

        public Editor setLastManagedConfigurationsUpdateDate(long value) {
            putLong(SECTION_NAME, "lastManagedConfigurationsUpdateDate", value);
            return this;
        }

        /** Imports "KscDeviceNameTag" of a managed configuration when present. */
        public Editor fromBundle(Bundle bundle, EndpointTag endpointTag, GalreVanLocks locks) {
            if (bundle.containsKey(KSC_DEVICE_NAME_TAG)) {
                setKscDeviceNameTag(bundle.getString(KSC_DEVICE_NAME_TAG, ""));
            }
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

    private static final String KSC_DEVICE_NAME_TAG = "KscDeviceNameTag";

}
