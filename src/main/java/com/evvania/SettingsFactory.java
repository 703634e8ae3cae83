/*
 * Implements ProxySettings with no methods of its own, only keeping the Settings passed in.
 */
package com.evvania;

import app.sdk.ProxySettings;
import com.evvania.kmsshared.settings.Settings;

public final class SettingsFactory implements ProxySettings {
    public final Settings settings;

    public SettingsFactory(Settings settings) {
        this.settings = settings;
    }
}
