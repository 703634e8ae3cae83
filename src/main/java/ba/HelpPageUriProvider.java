package ba;

import android.content.Context;

import com.evvania.kmsshared.settings.SettingsProvider;

/**
 * Source of the addresses of the help pages that a screen links to: the settings tell whether the
 * managed-configurations help or the default help applies, and the context builds the address.
 */
public interface HelpPageUriProvider {
    SettingsProvider getSettingsProvider();

    Context getContext();
}
