package locale;

import android.os.LocaleList;

import app.devicepolicy.DeviceLocales;

import java.util.Locale;

public final class LocaleCompat {
    private LocaleCompat() {
    }

    /** The first locale of the list, the one the user prefers. */
    public static Locale primaryLocale(LocaleList locales) {
        return DeviceLocales.getPrimaryLocale(locales);
    }
}
