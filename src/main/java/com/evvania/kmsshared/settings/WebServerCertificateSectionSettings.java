package com.evvania.kmsshared.settings;

import java.util.Set;

public interface WebServerCertificateSectionSettings {
    Editor edit();

    Subject getSubject();

    /** The web server certificates the device trusts, each Base64-encoded. */
    Set<String> getWebServerCertificatesBase64();

    /** The hashes of the trusted web server certificates. */
    Set<String> getWebServerCertificateHashes();

    interface Editor extends SettingsEditor {
        Editor setWebServerCertificatesBase64(Set<String> value);

        Editor setWebServerCertificateHashes(Set<String> value);
    }

    interface Subject extends BaseSettingsSubject {
    }
}
