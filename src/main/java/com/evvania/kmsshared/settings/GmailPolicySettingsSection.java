package com.evvania.kmsshared.settings;

import android.content.SharedPreferences;
import codec.Base64Processor;
import java.util.concurrent.Executor;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The Gmail (Exchange account) policy that is handed to the Gmail application.
 */
public final class GmailPolicySettingsSection extends AbstractSettingsSection implements GmailPolicySectionSettings {

    private static final String SECTION_NAME = "GmailPolicySettings";

    public GmailPolicySettingsSection(SharedPreferences preferences, Base64Processor base64Processor, Executor executor, CoroutineDispatcher ioDispatcher) {
        super(preferences, base64Processor, executor, SECTION_NAME, ioDispatcher);
    }

    @Override
    public String getExchangeHost() {
        return getString(SECTION_NAME, "exchangeHost", "");
    }

    @Override
    public boolean isExchangeSslRequired() {
        return getBoolean(SECTION_NAME, "exchangeSslRequired", true);
    }

    @Override
    public boolean isExchangeTrustAllCertificates() {
        return getBoolean(SECTION_NAME, "exchangeTrustAllCertificates", false);
    }

    @Override
    public String getExchangeDeviceId() {
        return getString(SECTION_NAME, "exchangeDeviceId", "");
    }

    @Override
    public ExchangeAuthenticationType getExchangeAuthenticationType() {
        return getEnumValue(SECTION_NAME, "exchangeAuthenticationType", ExchangeAuthenticationType.class, ExchangeAuthenticationType.BASIC);
    }

    @Override
    public boolean isAllowUnmanagedAccounts() {
        return getBoolean(SECTION_NAME, "allowUnmanagedAccounts", true);
    }

    @Override
    public String getExchangeUsername() {
        return getString(SECTION_NAME, "exchangeUsername", "");
    }

    @Override
    public String getEmailAddress() {
        return getString(SECTION_NAME, "emailAddress", "");
    }

    @Override
    public String getExchangeLoginCertificateAlias() {
        return getString(SECTION_NAME, "exchangeLoginCertificateAlias", "");
    }

    @Override
    public String getDefaultExchangeSyncWindow() {
        return getString(SECTION_NAME, "defaultExchangeSyncWindow", "");
    }

    @Override
    public String getDefaultSignature() {
        return getString(SECTION_NAME, "defaultSignature", "");
    }

    @Override
    public Editor edit() {
        return new Editor();
    }

    @Override
    public Subject getSubject() {
        return new Subject();
    }

    public final class Editor extends AbstractSettingsSection.Editor implements GmailPolicySectionSettings.Editor {

    }

    public final class Subject implements GmailPolicySectionSettings.Subject {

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
