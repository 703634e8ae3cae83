package com.evvania.kmsshared.settings;

public interface WallpapersSectionSettings {
    String getImageUrl();

    boolean isForLockScreenToo();

    Editor edit();

    Subject getSubject();

    interface Editor extends SettingsEditor {
        Editor setImageUrl(String value);

        Editor setForLockScreenToo(boolean value);
    }

    interface Subject extends BaseSettingsSubject {
        SubscribableSetting getImageUrl();

        SubscribableSetting getForLockScreenToo();
    }
}
