package com.evvania.kmsshared.settings;

import android.content.SharedPreferences;
import codec.Base64Processor;
import java.util.concurrent.Executor;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The TouchDown mail client profile pushed by policy, and the command pending for it.
 */
public final class TouchDownSettingsSection extends AbstractSettingsSection {

    private static final String SECTION_NAME = "TouchDownSettings";

    public TouchDownSettingsSection(SharedPreferences preferences, Base64Processor base64Processor, Executor executor, CoroutineDispatcher ioDispatcher) {
        super(preferences, base64Processor, executor, SECTION_NAME, ioDispatcher);
    }

    public String getServer() {
        return getString(SECTION_NAME, "server", "");
    }

    public String getDomain() {
        return getString(SECTION_NAME, "domain", "");
    }

    public String getCertificatePassword() {
        return getString(SECTION_NAME, "certificatePassword", "");
    }

    public String getCertificateContent() {
        return getString(SECTION_NAME, "certificateContent", "");
    }

    public boolean isAnyServerCertificateAllowed() {
        return getBoolean(SECTION_NAME, "anyServerCertificateAllowed", false);
    }

    public boolean isConfigured() {
        return getBoolean(SECTION_NAME, "configured", false);
    }

    public TouchDownSettings.Command getRequestedCommand() {
        return getEnumValue(SECTION_NAME, "requestedCommand", TouchDownSettings.Command.class, TouchDownSettings.Command.NoCommand);
    }

    public Editor edit() {
        return new Editor();
    }

    public Subject getSubject() {
        return new Subject();
    }

    public final class Editor extends AbstractSettingsSection.Editor {

        public Editor setServer(String value) {
            putString(SECTION_NAME, "server", value);
            return this;
        }

        public Editor setDomain(String value) {
            putString(SECTION_NAME, "domain", value);
            return this;
        }

        public Editor setAnyServerCertificateAllowed(boolean value) {
            putBoolean(SECTION_NAME, "anyServerCertificateAllowed", value);
            return this;
        }

        public Editor setCertificatePassword(String value) {
            putString(SECTION_NAME, "certificatePassword", value);
            return this;
        }

        public Editor setCertificateContent(String value) {
            putString(SECTION_NAME, "certificateContent", value);
            return this;
        }

        public Editor setConfigured(boolean value) {
            putBoolean(SECTION_NAME, "configured", value);
            return this;
        }

        public Editor setRequestedCommand(TouchDownSettings.Command value) {
            putEnumValue(SECTION_NAME, "requestedCommand", value);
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
