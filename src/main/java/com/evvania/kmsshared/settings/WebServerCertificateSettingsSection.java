package com.evvania.kmsshared.settings;

import android.content.SharedPreferences;
import codec.Base64Processor;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The certificate of the Security Center web server that the device trusts.
 */
public final class WebServerCertificateSettingsSection extends AbstractSettingsSection implements WebServerCertificateSectionSettings {

    private static final String SECTION_NAME = "WebServerCertificateSettings";

    public WebServerCertificateSettingsSection(SharedPreferences preferences, Base64Processor base64Processor, Executor executor, CoroutineDispatcher ioDispatcher) {
        super(preferences, base64Processor, executor, SECTION_NAME, ioDispatcher);
    }

    @Override
    public Editor edit() {
        return new Editor();
    }

    @Override
    public Subject getSubject() {
        return new Subject();
    }

    @Override
    public Set<String> getWebServerCertificatesBase64() {
        return getObject(SECTION_NAME, "webServerCertificatesBase64", new HashSet<String>());
    }

    @Override
    public Set<String> getWebServerCertificateHashes() {
        return getObject(SECTION_NAME, "webServerCertificateHashes", new HashSet<String>());
    }

    public final class Editor extends AbstractSettingsSection.Editor implements WebServerCertificateSectionSettings.Editor {

        @Override
        public Editor setWebServerCertificatesBase64(Set<String> value) {
            putObject(SECTION_NAME, "webServerCertificatesBase64", new HashSet<>(value));
            return this;
        }

        @Override
        public Editor setWebServerCertificateHashes(Set<String> value) {
            putObject(SECTION_NAME, "webServerCertificateHashes", new HashSet<>(value));
            return this;
        }
    }

    public final class Subject implements WebServerCertificateSectionSettings.Subject {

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
