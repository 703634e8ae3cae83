package app.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.evvania.services.domain.MobileServicesProvider;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Which mobile services the device offers for push messages, location and analytics: Google,
 * Huawei or none. The answer is worked out on start or on request and kept in preferences, so it
 * is known at once on the next start.
 */
public final class MobileServicesInteractor {
    static final String PREFS_NAME = "mobile_services";
    static final String KEY_PROVIDER = "provider";
    static final String HUAWEI_SERVICES_PACKAGE = "com.huawei.hwid";

    private final Context context;
    private final SharedPreferences preferences;
    private volatile MobileServicesProvider provider;

    public MobileServicesInteractor(Context context) {
        this.context = context.getApplicationContext();
        this.preferences = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String stored = this.preferences.getString(KEY_PROVIDER, null);
        MobileServicesProvider restored = MobileServicesProvider.NOT_SET;
        if (stored != null) {
            try {
                restored = MobileServicesProvider.valueOf(stored);
            } catch (IllegalArgumentException ignored) {
            }
        }
        this.provider = restored;
    }

    /** Works the provider out when it is not known yet. */
    public void onStart() {
        if (this.provider == MobileServicesProvider.NOT_SET) {
            refreshServicesProvider();
        }
    }

    /** Works the provider out again and stores it. */
    public MobileServicesProvider refreshServicesProvider() {
        MobileServicesProvider detected;
        // The debug screen's switches hide a provider that is present.
        SharedPreferences debug = this.context.getSharedPreferences("debug_options_prefs", Context.MODE_PRIVATE);
        if (!debug.getBoolean("debug_preferred_google_hidden_key", false)
                && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this.context) == ConnectionResult.SUCCESS) {
            detected = MobileServicesProvider.GOOGLE;
        } else if (!debug.getBoolean("debug_preferred_huawei_hidden", false) && isInstalled(HUAWEI_SERVICES_PACKAGE)) {
            detected = MobileServicesProvider.HUAWEI;
        } else {
            detected = MobileServicesProvider.NOTHING_AVAILABLE;
        }
        this.provider = detected;
        this.preferences.edit().putString(KEY_PROVIDER, detected.name()).apply();
        return detected;
    }

    public MobileServicesProvider currentServicesProvider() {
        return this.provider;
    }

    public MobileServicesProvider provider() {
        return this.provider;
    }

    public MobileServicesProvider getMobileServicesProvider() {
        return this.provider;
    }

    private boolean isInstalled(String packageName) {
        try {
            this.context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
