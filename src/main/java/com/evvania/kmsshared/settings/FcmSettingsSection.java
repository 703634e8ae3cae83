package com.evvania.kmsshared.settings;

import android.content.SharedPreferences;
import codec.Base64Processor;
import java.util.concurrent.Executor;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The push (FCM) registration of this device and whether the server has been told about it.
 */
public final class FcmSettingsSection extends AbstractSettingsSection {

    private static final String SECTION_NAME = "FcmSettings";

    public FcmSettingsSection(SharedPreferences preferences, Base64Processor base64Processor, Executor executor, CoroutineDispatcher ioDispatcher) {
        super(preferences, base64Processor, executor, SECTION_NAME, ioDispatcher);
    }

    public String getSenderId() {
        return getString(SECTION_NAME, "senderId", "");
    }

    public String getRegistrationId() {
        return getString(SECTION_NAME, "registrationId", "");
    }

    public boolean isRegistrationIdReported() {
        return getBoolean(SECTION_NAME, "registrationIdReported", false);
    }

    public Editor edit() {
        return new Editor();
    }

    public Subject getSubject() {
        return new Subject();
    }

    public final class Editor extends AbstractSettingsSection.Editor {

        public Editor setSenderId(String value) {
            putString(SECTION_NAME, "senderId", value);
            return this;
        }

        public Editor setRegistrationId(String value) {
            putString(SECTION_NAME, "registrationId", value);
            return this;
        }

        public Editor setRegistrationIdReported(boolean value) {
            putBoolean(SECTION_NAME, "registrationIdReported", value);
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
