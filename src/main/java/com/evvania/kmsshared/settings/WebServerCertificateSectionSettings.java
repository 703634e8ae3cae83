package com.evvania.kmsshared.settings;

public interface WebServerCertificateSectionSettings {
    Editor edit();

    Subject getSubject();

    interface Editor extends SettingsEditor {
    }

    interface Subject extends BaseSettingsSubject {
    }
}
