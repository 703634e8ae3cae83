package com.evvania.kmsshared.settings;

import com.fenvevel.kiosk.LauncherMode;
import java.util.Collection;
import java.util.Set;

public interface SingleAppModeSectionSettings {
    String getSingleAppPackageName();
    Set<String> getTrustedAppPackageNames();
    String getEncryptedExitCode();
    int getExitCodeLength();
    boolean isExitViaCodeAllowed();
    boolean isTrustedAppsAllowed();
    boolean isProhibitRecentTasks();
    boolean isProhibitHomeButton();
    boolean isProhibitStatusBar();
    boolean isProhibitNotifications();
    boolean isProhibitRunningWithoutRequiredApps();
    LauncherMode getLauncherMode();
    Collection<String> getLauncherApps();
    Editor edit();
    Subject getSubject();

    interface Editor extends SettingsEditor {
        Editor setSingleAppPackageName(String singleAppPackageName);
        Editor setTrustedAppPackageNames(Set<String> trustedAppPackageNames);
        Editor setEncryptedExitCode(String encryptedExitCode);
        Editor setExitCodeLength(int exitCodeLength);
        Editor setExitViaCodeAllowed(boolean exitViaCodeAllowed);
        Editor setTrustedAppsAllowed(boolean trustedAppsAllowed);
        Editor setProhibitRecentTasks(boolean prohibitRecentTasks);
        Editor setProhibitHomeButton(boolean prohibitHomeButton);
        Editor setProhibitStatusBar(boolean prohibitStatusBar);
        Editor setProhibitNotifications(boolean prohibitNotifications);
        Editor setProhibitRunningWithoutRequiredApps(boolean prohibitRunningWithoutRequiredApps);
        Editor setLauncherMode(LauncherMode launcherMode);
        Editor setLauncherApps(Collection<String> launcherApps);
        SingleAppModeSectionSettings getCurrentSettings();
    }

    interface Subject extends BaseSettingsSubject {
        SubscribableSetting getSingleAppPackageName();
        SubscribableSetting getTrustedAppPackageNames();
        SubscribableSetting getEncryptedExitCode();
        SubscribableSetting getExitCodeLength();
        SubscribableSetting getExitViaCodeAllowed();
        SubscribableSetting getTrustedAppsAllowed();
        SubscribableSetting getProhibitRecentTasks();
        SubscribableSetting getProhibitHomeButton();
        SubscribableSetting getProhibitStatusBar();
        SubscribableSetting getProhibitNotifications();
        SubscribableSetting getProhibitRunningWithoutRequiredApps();
        SubscribableSetting getLauncherMode();
        SubscribableSetting getLauncherApps();
    }
}
