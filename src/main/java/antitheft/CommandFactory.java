package antitheft;

import android.content.Context;

import app.devicepolicy.DevicePolicyWrapper;

import com.evvania.kmsshared.settings.SettingsProvider;

/**
 * What the anti-theft commands are built with: the context, the settings and the device policy.
 */
public final class CommandFactory {
    public final Context context;
    public final SettingsProvider settingsProvider;
    public final DevicePolicyWrapper devicePolicyWrapper;

    public CommandFactory(Context context, SettingsProvider settingsProvider, DevicePolicyWrapper devicePolicyWrapper) {
        this.context = context;
        this.settingsProvider = settingsProvider;
        this.devicePolicyWrapper = devicePolicyWrapper;
    }
}
