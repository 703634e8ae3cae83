package com.evvania.kmsshared.settings;

import android.content.SharedPreferences;
import codec.Base64Processor;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Device-wide values: identifiers, accepted agreement versions, the lock PIN and run-time flags.
 */
public final class GeneralSettingsSection extends AbstractSettingsSection implements GeneralSectionSettings {

    private static final String SECTION_NAME = "GeneralSettings";

    public GeneralSettingsSection(SharedPreferences preferences, Base64Processor base64Processor, Executor executor, CoroutineDispatcher ioDispatcher) {
        super(preferences, base64Processor, executor, SECTION_NAME, ioDispatcher);
    }

    @Override
    public String getDeviceId() {
        return getString(SECTION_NAME, "deviceId", "");
    }

    @Override
    public boolean isUsingNewDeviceIdGenerationAlgorithm() {
        return getBoolean(SECTION_NAME, "usingNewDeviceIdGenerationAlgorithm", false);
    }

    @Override
    public String getImei() {
        return getString(SECTION_NAME, "imei", "");
    }

    @Override
    public int getAcceptedDeviceAdminXmlVersion() {
        return getInt(SECTION_NAME, "acceptedDeviceAdminXmlVersion", 0);
    }

    @Override
    public boolean isProxyAuthRequired() {
        return getBoolean(SECTION_NAME, "proxyAuthRequired", false);
    }

    @Override
    public String getLockPin() {
        return getString(SECTION_NAME, "lockPin", "");
    }

    @Override
    public Set<String> getRequestedPermissions() {
        return getObject(SECTION_NAME, "requestedPermissions", new HashSet<>());
    }

    @Override
    public String getStoredAppVersion() {
        return getString(SECTION_NAME, "storedAppVersion", "");
    }

    @Override
    public boolean isDeviceInRoaming() {
        return getBoolean(SECTION_NAME, "deviceInRoaming", false);
    }

    @Override
    public boolean isSoundsEnabled() {
        return getBoolean(SECTION_NAME, "soundsEnabled", true);
    }

    @Override
    public boolean isInstallReferrerInitialized() {
        return getBoolean(SECTION_NAME, "installReferrerInitialized", false);
    }

    @Override
    public int getPermissionGrantedSilentlyVersionCode() {
        return getInt(SECTION_NAME, "permissionGrantedSilentlyVersionCode", 0);
    }

    @Override
    public boolean isNewLockPinRequired() {
        return getBoolean(SECTION_NAME, "newLockPinRequired", false);
    }

    @Override
    public int getAcceptedEulaVersion() {
        return getInt(SECTION_NAME, "acceptedEulaVersion", -1);
    }

    @Override
    public int getAcceptedPrivacyPolicyVersion() {
        return getInt(SECTION_NAME, "acceptedPrivacyPolicyVersion", 0);
    }

    @Override
    public int getDeclinedPrivacyPolicyVersion() {
        return getInt(SECTION_NAME, "declinedPrivacyPolicyVersion", 0);
    }

    @Override
    public int getAcceptedByAdminEulaVersion() {
        return getInt(SECTION_NAME, "acceptedByAdminEulaVersion", 0);
    }

    @Override
    public int getAcceptedByAdminPrivacyPolicyVersion() {
        return getInt(SECTION_NAME, "acceptedByAdminPrivacyPolicyVersion", 0);
    }

    @Override
    public boolean isBlocked() {
        return getBoolean(SECTION_NAME, "blocked", false);
    }

    @Override
    public Editor edit() {
        return new Editor();
    }

    @Override
    public Subject getSubject() {
        return new Subject();
    }

    public final class Editor extends AbstractSettingsSection.Editor implements GeneralSectionSettings.Editor {

        @Override
        public Editor setDeviceId(String value) {
            putString(SECTION_NAME, "deviceId", value);
            return this;
        }

        @Override
        public Editor setUsingNewDeviceIdGenerationAlgorithm(boolean value) {
            putBoolean(SECTION_NAME, "usingNewDeviceIdGenerationAlgorithm", value);
            return this;
        }

        @Override
        public Editor setImei(String value) {
            putString(SECTION_NAME, "imei", value);
            return this;
        }

        @Override
        public Editor setProxyAuthRequired(boolean value) {
            putBoolean(SECTION_NAME, "proxyAuthRequired", value);
            return this;
        }

        @Override
        public Editor setRequestedPermissions(Set<String> value) {
            putObject(SECTION_NAME, "requestedPermissions", value);
            return this;
        }

        @Override
        public Editor setStoredAppVersion(String value) {
            putString(SECTION_NAME, "storedAppVersion", value);
            return this;
        }

        @Override
        public Editor setDeviceInRoaming(boolean value) {
            putBoolean(SECTION_NAME, "deviceInRoaming", value);
            return this;
        }

        @Override
        public Editor setInstallReferrerInitialized(boolean value) {
            putBoolean(SECTION_NAME, "installReferrerInitialized", value);
            return this;
        }

        @Override
        public Editor setPermissionGrantedSilentlyVersionCode(int value) {
            putInt(SECTION_NAME, "permissionGrantedSilentlyVersionCode", value);
            return this;
        }

        @Override
        public Editor setNewLockPinRequired(boolean value) {
            putBoolean(SECTION_NAME, "newLockPinRequired", value);
            return this;
        }

        @Override
        public Editor setBlocked(boolean value) {
            putBoolean(SECTION_NAME, "blocked", value);
            return this;
        }

        public Editor setLockPin(String value) {
            putString(SECTION_NAME, "lockPin", value);
            return this;
        }

        @Override
        public Editor setAcceptedEulaVersion(int value) {
            putInt(SECTION_NAME, "acceptedEulaVersion", value);
            return this;
        }

        @Override
        public Editor setAcceptedPrivacyPolicyVersion(int value) {
            putInt(SECTION_NAME, "acceptedPrivacyPolicyVersion", value);
            return this;
        }

        @Override
        public Editor setDeclinedPrivacyPolicyVersion(int value) {
            putInt(SECTION_NAME, "declinedPrivacyPolicyVersion", value);
            return this;
        }

        @Override
        public Editor setAcceptedByAdminEulaVersion(int value) {
            putInt(SECTION_NAME, "acceptedByAdminEulaVersion", value);
            return this;
        }

        @Override
        public Editor setAcceptedByAdminPrivacyPolicyVersion(int value) {
            putInt(SECTION_NAME, "acceptedByAdminPrivacyPolicyVersion", value);
            return this;
        }

    }

    public final class Subject implements GeneralSectionSettings.Subject {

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
