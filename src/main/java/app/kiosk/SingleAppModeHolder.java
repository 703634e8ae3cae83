package app.kiosk;

import app.antivirus.rtp.SettingsChangeHandler;

import com.evvania.kmsshared.settings.SettingsProvider;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Keeps whether the kiosk may be left with the exit code, following the single-app mode settings.
 */
public final class SingleAppModeHolder {
    public final SettingsProvider settingsProvider;
    public final AtomicBoolean exitViaCodeFlag;

    public SingleAppModeHolder(SettingsProvider settingsProvider) {
        this.settingsProvider = settingsProvider;
        this.exitViaCodeFlag = new AtomicBoolean(settingsProvider.getSingleAppModeSettings().isExitViaCodeAllowed());
        settingsProvider.getSingleAppModeSettings().getSubject().getAll().addSubscriber(new SettingsChangeHandler(this, 2));
    }
}
