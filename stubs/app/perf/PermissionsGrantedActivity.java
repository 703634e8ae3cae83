// Stand-in for the device cache of Firebase Performance Monitoring (not served): holds the SharedPreferences the performance settings are cached in, set on first use.
package app.perf;

import android.content.SharedPreferences;

public final class PermissionsGrantedActivity {
    public SharedPreferences prefs;
}
