package com.evvania.kmsshared.settings;

import android.content.SharedPreferences;
import codec.Base64Processor;
import com.evvania.files.PolicyFileModel;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The files that policy puts on the device.
 */
public final class FileDeliverySettingsSection extends AbstractSettingsSection {

    private static final String SECTION_NAME = "FileDeliverySettings";

    public FileDeliverySettingsSection(SharedPreferences preferences, Base64Processor base64Processor, Executor executor, CoroutineDispatcher ioDispatcher) {
        super(preferences, base64Processor, executor, SECTION_NAME, ioDispatcher);
    }

    /** The files to download; empty until policy names any. */
    public List<PolicyFileModel> getFilesToDownload() {
        return getObject(SECTION_NAME, "filesToDownload", new ArrayList<>());
    }

    public Editor edit() {
        return new Editor();
    }

    public Subject getSubject() {
        return new Subject();
    }

    public final class Editor extends AbstractSettingsSection.Editor {

        public Editor setFilesToDownload(List<PolicyFileModel> files) {
            putObject(SECTION_NAME, "filesToDownload", new ArrayList<>(files));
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
