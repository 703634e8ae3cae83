package com.evvania.kmsshared.settings;

import android.content.SharedPreferences;
import codec.Base64Processor;
import com.evvania.libadminkit.settings.rootcert.RootCertificateDto;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Root certificates that policy asks the device to trust.
 */
public final class RootCertificatesSettingsSection extends AbstractSettingsSection {

    private static final String SECTION_NAME = "RootCertificatesSettings";

    public RootCertificatesSettingsSection(SharedPreferences preferences, Base64Processor base64Processor, Executor executor, CoroutineDispatcher ioDispatcher) {
        super(preferences, base64Processor, executor, SECTION_NAME, ioDispatcher);
    }

    public List<RootCertificateDto> getCertificates() {
        return getObject(SECTION_NAME, "certificates", new ArrayList<>());
    }

    public Editor edit() {
        return new Editor();
    }

    public Subject getSubject() {
        return new Subject();
    }

    public final class Editor extends AbstractSettingsSection.Editor {

        public Editor setCertificates(List<RootCertificateDto> value) {
            putObject(SECTION_NAME, "certificates", value);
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
