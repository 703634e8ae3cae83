package app.settings2;

import app.concurrency.ExecutorPair;

import com.evvania.kmsshared.settings.Settings;

/**
 * Holds a Settings instance together with the ExecutorPair given to the constructor, both in final
 * fields, with the pair stored as licenseSource.
 */
public final class SettingsBundle {
    public final ExecutorPair licenseSource;
    public final Settings settings;

    public SettingsBundle(Settings settings, ExecutorPair executorPair) {
        this.settings = settings;
        this.licenseSource = executorPair;
    }
}
