package com.evvania.kmsshared.settings;

import java.util.HashSet;
import java.util.Set;

public interface GeneralSectionSettings {
    String getDeviceId();

    boolean isUsingNewDeviceIdGenerationAlgorithm();

    String getImei();

    int getAcceptedDeviceAdminXmlVersion();

    boolean isProxyAuthRequired();

    String getLockPin();

    Set<String> getRequestedPermissions();

    String getStoredAppVersion();

    boolean isDeviceInRoaming();

    boolean isSoundsEnabled();

    boolean isInstallReferrerInitialized();

    int getPermissionGrantedSilentlyVersionCode();

    boolean isNewLockPinRequired();

    int getAcceptedEulaVersion();

    int getAcceptedPrivacyPolicyVersion();

    int getDeclinedPrivacyPolicyVersion();

    int getAcceptedByAdminEulaVersion();

    int getAcceptedByAdminPrivacyPolicyVersion();

    boolean isBlocked();

    Editor edit();

    Subject getSubject();

    interface Editor extends SettingsEditor {
        Editor setDeviceId(String value);

        Editor setUsingNewDeviceIdGenerationAlgorithm(boolean value);

        Editor setImei(String value);

        Editor setProxyAuthRequired(boolean value);

        Editor setRequestedPermissions(Set<String> value);

        Editor setStoredAppVersion(String value);

        Editor setDeviceInRoaming(boolean value);

        Editor setInstallReferrerInitialized(boolean value);

        Editor setPermissionGrantedSilentlyVersionCode(int value);

        Editor setNewLockPinRequired(boolean value);

        Editor setBlocked(boolean value);

        Editor setAcceptedEulaVersion(int value);

        Editor setAcceptedPrivacyPolicyVersion(int value);

        Editor setDeclinedPrivacyPolicyVersion(int value);

        Editor setAcceptedByAdminEulaVersion(int value);

        Editor setAcceptedByAdminPrivacyPolicyVersion(int value);
    }

    interface Subject extends BaseSettingsSubject {
    }
}
