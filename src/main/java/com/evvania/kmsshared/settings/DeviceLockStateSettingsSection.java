package com.evvania.kmsshared.settings;

import android.content.SharedPreferences;
import codec.Base64Processor;
import java.util.concurrent.Executor;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Unlock attempts on the lock screen, kept so that lockout and the unlock warning survive a restart.
 */
public final class DeviceLockStateSettingsSection extends AbstractSettingsSection {

    private static final String SECTION_NAME = "DeviceLockStateSettings";

    public DeviceLockStateSettingsSection(SharedPreferences preferences, Base64Processor base64Processor, Executor executor, CoroutineDispatcher ioDispatcher) {
        super(preferences, base64Processor, executor, SECTION_NAME, ioDispatcher);
    }

    public int getFailedUnlockCount() {
        return getInt(SECTION_NAME, "failedUnlockCount", 0);
    }

    public long getLastFailedUnlockRealtime() {
        return getLong(SECTION_NAME, "lastFailedUnlockRealtime", 0L);
    }

    public long getLastFailedUnlockSystemTime() {
        return getLong(SECTION_NAME, "lastFailedUnlockSystemTime", 0L);
    }

    public long getLastSuccessfulUnlockRealtimeForWarningScreen() {
        return getLong(SECTION_NAME, "lastSuccessfulUnlockRealtimeForWarningScreen", 0L);
    }

    public long getLastSuccessfulUnlockSystemTimeForWarningScreen() {
        return getLong(SECTION_NAME, "lastSuccessfulUnlockSystemTimeForWarningScreen", 0L);
    }

    public Editor edit() {
        return new Editor();
    }

    public Subject getSubject() {
        return new Subject();
    }

    public final class Editor extends AbstractSettingsSection.Editor {

        public Editor setFailedUnlockCount(int value) {
            putInt(SECTION_NAME, "failedUnlockCount", value);
            return this;
        }

        public Editor setLastFailedUnlockRealtime(long value) {
            putLong(SECTION_NAME, "lastFailedUnlockRealtime", value);
            return this;
        }

        public Editor setLastFailedUnlockSystemTime(long value) {
            putLong(SECTION_NAME, "lastFailedUnlockSystemTime", value);
            return this;
        }

        public Editor setLastSuccessfulUnlockRealtimeForWarningScreen(long value) {
            putLong(SECTION_NAME, "lastSuccessfulUnlockRealtimeForWarningScreen", value);
            return this;
        }

        public Editor setLastSuccessfulUnlockSystemTimeForWarningScreen(long value) {
            putLong(SECTION_NAME, "lastSuccessfulUnlockSystemTimeForWarningScreen", value);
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
