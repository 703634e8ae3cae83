package app.antivirus;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.DataSetObservable;

import com.evvania.kmsshared.ProfileSession;

import java.util.Collection;

/**
 * Stores the installed packages the antivirus last saw, as one comma-separated list under
 * "packages", so the packages installed or removed meanwhile can be found on the next start.
 */
public final class TrackedPackageStore {
    public static final String PREFERENCES = "tracked_packages";
    public static final String KEY_PACKAGES = "packages";

    public final SharedPreferences prefs;
    public final ProfileSession profileSession;
    public final DataSetObservable changeNotifier = new DataSetObservable();

    public TrackedPackageStore(Context context, ProfileSession profileSession) {
        this.prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        this.profileSession = profileSession;
    }

    public void savePackages(Collection<String> packages) {
        StringBuilder csv = new StringBuilder();
        for (String name : packages) {
            csv.append(name).append(',');
        }
        prefs.edit().putString(KEY_PACKAGES, csv.toString()).apply();
        changeNotifier.notifyChanged();
    }
}
