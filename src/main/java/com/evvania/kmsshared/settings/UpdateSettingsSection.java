package com.evvania.kmsshared.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import app.galrevan.GalreVanLocks;
import codec.Base64Processor;
import com.evvania.endpoint.EndpointTag;
import java.util.concurrent.Executor;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The antivirus bases update: its schedule and when the bases were last updated.
 */
public final class UpdateSettingsSection extends AbstractSettingsSection {

    private static final String SECTION_NAME = "UpdateSettings";

    public UpdateSettingsSection(SharedPreferences preferences, Base64Processor base64Processor, Executor executor, CoroutineDispatcher ioDispatcher) {
        super(preferences, base64Processor, executor, SECTION_NAME, ioDispatcher);
    }

    public SchedulePeriod getScheduledUpdatePeriod() {
        return getEnumValue(SECTION_NAME, "scheduledUpdatePeriod", SchedulePeriod.class, SchedulePeriod.Daily);
    }

    public int getScheduledUpdateDay() {
        return getInt(SECTION_NAME, "scheduledUpdateDay", 0);
    }

    public long getScheduledUpdateTime() {
        return getLong(SECTION_NAME, "scheduledUpdateTime", 0L);
    }

    public boolean isUpdateInRoamingAllowed() {
        return getBoolean(SECTION_NAME, "updateInRoamingAllowed", false);
    }

    public long getLastUpdateTime() {
        return getLong(SECTION_NAME, "lastUpdateTime", 0L);
    }

    public long getLastUpdateTimeWithNewBasesDownloaded() {
        return getLong(SECTION_NAME, "lastUpdateTimeWithNewBasesDownloaded", 0L);
    }

    public Editor edit() {
        return new Editor();
    }

    public Subject getSubject() {
        return new Subject();
    }

    public final class Editor extends AbstractSettingsSection.Editor {

        public Editor setScheduledUpdatePeriod(SchedulePeriod value) {
            putEnumValue(SECTION_NAME, "scheduledUpdatePeriod", value);
            return this;
        }

        public Editor setScheduledUpdateDay(int value) {
            putInt(SECTION_NAME, "scheduledUpdateDay", value);
            return this;
        }

        public Editor setScheduledUpdateTime(long value) {
            putLong(SECTION_NAME, "scheduledUpdateTime", value);
            return this;
        }

        public Editor setUpdateInRoamingAllowed(boolean value) {
            putBoolean(SECTION_NAME, "updateInRoamingAllowed", value);
            return this;
        }

        public Editor setLastUpdateTime(long value) {
            putLong(SECTION_NAME, "lastUpdateTime", value);
            return this;
        }

        public Editor setLastUpdateTimeWithNewBasesDownloaded(long value) {
            putLong(SECTION_NAME, "lastUpdateTimeWithNewBasesDownloaded", value);
            return this;
        }

        /**
         * Imports the update schedule of a managed configuration: "UpdateScheduleType" (Disabled,
         * Daily or Weekly), "UpdateScheduleDay" and "UpdateScheduleTime", each only when locked.
         */
        public Editor fromBundle(Bundle bundle, EndpointTag endpointTag, GalreVanLocks locks) {
            if (bundle.containsKey(UPDATE_SCHEDULE_TYPE) && GalreVanLocks.isKeyLocked(bundle, UPDATE_SCHEDULE_TYPE)) {
                String type = bundle.getString(UPDATE_SCHEDULE_TYPE, "");
                if ("Disabled".equals(type)) {
                    setScheduledUpdatePeriod(SchedulePeriod.Off);
                } else if ("Daily".equals(type)) {
                    setScheduledUpdatePeriod(SchedulePeriod.Daily);
                } else if ("Weekly".equals(type)) {
                    setScheduledUpdatePeriod(SchedulePeriod.Weekly);
                } else {
                    AntivirusSettings.logFailure(UPDATE_SCHEDULE_TYPE, type);
                }
            }
            Integer day = AntivirusSettings.readDay(bundle, UPDATE_SCHEDULE_DAY);
            if (day != null) {
                setScheduledUpdateDay(day);
            }
            Long time = AntivirusSettings.readTime(bundle, UPDATE_SCHEDULE_TIME);
            if (time != null) {
                setScheduledUpdateTime(time);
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

    private static final String UPDATE_SCHEDULE_TYPE = "UpdateScheduleType";
    private static final String UPDATE_SCHEDULE_DAY = "UpdateScheduleDay";
    private static final String UPDATE_SCHEDULE_TIME = "UpdateScheduleTime";

}
