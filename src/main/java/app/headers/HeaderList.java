package app.headers;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The HTTP headers sent with every request of one app: starts with a User-Agent naming the app
 * and its version. Names are compared without regard to case; setting a name replaces its values.
 */
public final class HeaderList {
    private final List<String[]> entries = new ArrayList<>();

    public HeaderList(Context context) {
        String version = "0";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (info.versionName != null) {
                version = info.versionName;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // The app always finds itself; the placeholder version is kept otherwise.
        }
        set("User-Agent", context.getPackageName() + "/" + version);
    }

    public synchronized void set(String name, String value) {
        String key = name.toLowerCase(Locale.ROOT);
        entries.removeIf(entry -> entry[0].toLowerCase(Locale.ROOT).equals(key));
        entries.add(new String[] {name, value});
    }
}
