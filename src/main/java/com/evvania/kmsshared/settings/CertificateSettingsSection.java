package com.evvania.kmsshared.settings;

import android.content.SharedPreferences;
import codec.Base64Processor;
import java.util.concurrent.Executor;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The client certificate for the Security Center: its alias, the credentials that open it and where it came from.
 */
public final class CertificateSettingsSection extends AbstractSettingsSection {

    private static final String SECTION_NAME = "CertificateSettings";

    public CertificateSettingsSection(SharedPreferences preferences, Base64Processor base64Processor, Executor executor, CoroutineDispatcher ioDispatcher) {
        super(preferences, base64Processor, executor, SECTION_NAME, ioDispatcher);
    }

    public String getAlias() {
        return getString(SECTION_NAME, "alias", "");
    }

    public String getLogin() {
        return getString(SECTION_NAME, "login", "");
    }

    public String getPassword() {
        return getString(SECTION_NAME, "password", "");
    }

    public boolean isPseudoPasswordEnabled() {
        return getBoolean(SECTION_NAME, "pseudoPasswordEnabled", false);
    }

    public boolean isCertificateReceivedFromReferrer() {
        return getBoolean(SECTION_NAME, "certificateReceivedFromReferrer", false);
    }

    public boolean isCertificateInAssetsInstalled() {
        return getBoolean(SECTION_NAME, "certificateInAssetsInstalled", false);
    }

    public Editor edit() {
        return new Editor();
    }

    public Subject getSubject() {
        return new Subject();
    }

    public final class Editor extends AbstractSettingsSection.Editor {

        public Editor setAlias(String value) {
            putString(SECTION_NAME, "alias", value);
            return this;
        }

        public Editor setLogin(String value) {
            putString(SECTION_NAME, "login", value);
            return this;
        }

        public Editor setPassword(String value) {
            putString(SECTION_NAME, "password", value);
            return this;
        }

        public Editor setPseudoPasswordEnabled(boolean value) {
            putBoolean(SECTION_NAME, "pseudoPasswordEnabled", value);
            return this;
        }

        public Editor setCertificateReceivedFromReferrer(boolean value) {
            putBoolean(SECTION_NAME, "certificateReceivedFromReferrer", value);
            return this;
        }

        public Editor setCertificateInAssetsInstalled(boolean value) {
            putBoolean(SECTION_NAME, "certificateInAssetsInstalled", value);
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
