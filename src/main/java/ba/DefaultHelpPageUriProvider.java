package ba;

import android.content.Context;

import com.evvania.kmsshared.settings.SettingsProvider;

/**
 * The help page source of the application: the application context and its settings.
 */
public final class DefaultHelpPageUriProvider implements HelpPageUriProvider {
    private final Context context;
    private final SettingsProvider settingsProvider;

    public DefaultHelpPageUriProvider(Context context, SettingsProvider settingsProvider) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public SettingsProvider getSettingsProvider() {
        return settingsProvider;
    }

    @Override
    public Context getContext() {
        return context;
    }
}
