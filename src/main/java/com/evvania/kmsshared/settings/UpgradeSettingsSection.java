package com.evvania.kmsshared.settings;

import android.content.SharedPreferences;
import codec.Base64Processor;
import java.util.concurrent.Executor;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * An application upgrade in progress: the downloaded package and the versions involved.
 */
public final class UpgradeSettingsSection extends AbstractSettingsSection {

    private static final String SECTION_NAME = "UpgradeSettings";

    public UpgradeSettingsSection(SharedPreferences preferences, Base64Processor base64Processor, Executor executor, CoroutineDispatcher ioDispatcher) {
        super(preferences, base64Processor, executor, SECTION_NAME, ioDispatcher);
    }

    public boolean isInstallationOngoing() {
        return getBoolean(SECTION_NAME, "installationOngoing", false);
    }

    public String getApkPath() {
        return getString(SECTION_NAME, "apkPath", "");
    }

    public long getApkDownloadId() {
        return getLong(SECTION_NAME, "apkDownloadId", -1L);
    }

    public String getNewVersion() {
        return getString(SECTION_NAME, "newVersion", "");
    }

    public String getOriginalVersion() {
        return getString(SECTION_NAME, "originalVersion", "");
    }

    public String getLastUsedDownloadLink() {
        return getString(SECTION_NAME, "lastUsedDownloadLink", "");
    }

    public Editor edit() {
        return new Editor();
    }

    public Subject getSubject() {
        return new Subject();
    }

    public final class Editor extends AbstractSettingsSection.Editor {

        public Editor setInstallationOngoing(boolean value) {
            putBoolean(SECTION_NAME, "installationOngoing", value);
            return this;
        }

        public Editor setApkPath(String value) {
            putString(SECTION_NAME, "apkPath", value);
            return this;
        }

        public Editor setApkDownloadId(long value) {
            putLong(SECTION_NAME, "apkDownloadId", value);
            return this;
        }

        public Editor setNewVersion(String value) {
            putString(SECTION_NAME, "newVersion", value);
            return this;
        }

        public Editor setOriginalVersion(String value) {
            putString(SECTION_NAME, "originalVersion", value);
            return this;
        }

        public Editor setLastUsedDownloadLink(String value) {
            putString(SECTION_NAME, "lastUsedDownloadLink", value);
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
