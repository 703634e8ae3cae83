package app.services;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Whether Google Play services can be used on this device: installed, enabled and recent enough.
 */
public final class ServicesAvailabilityChecker {
    private final Context context;

    public ServicesAvailabilityChecker(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isAvailable() {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this.context) == ConnectionResult.SUCCESS;
    }
}
