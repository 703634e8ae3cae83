package app.devicepolicy;

import android.os.LocaleList;

import java.util.Locale;

/**
 * Locale helpers for the device configuration.
 */
public final class DeviceLocales {
    private DeviceLocales() {
    }

    /** The first locale of the list, or the default locale for an empty list. */
    public static Locale getPrimaryLocale(LocaleList locales) {
        return locales.isEmpty() ? Locale.getDefault() : locales.get(0);
    }
}
