package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import app.command.CommandContext;

import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;
import com.evvania.R;
import com.evvania.kmsshared.KMSLog;
import com.evvania.kmsshared.Utils;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The remote Locate command: asks every enabled location provider for a fresh fix, waits up to
 * {@link #FIX_TIMEOUT_SECONDS} for the first one and falls back to the newest last known
 * location. Sends the location found, or result 5 when there is none, and texts it to the phone
 * that asked by SMS.
 */
public final class GetLocationCommand extends PhotoCommandBase {
    static final long FIX_TIMEOUT_SECONDS = 120;
    private static final int RESULT_NO_LOCATION = 5;

    private static final AtomicBoolean locating = new AtomicBoolean();

    private final Context appContext;

    public GetLocationCommand(Context appContext, CommandContext context) {
        super(AntiThiefCommandType.GetDeviceLocation, context);
        this.appContext = appContext;
    }

    @Override
    public boolean canRun() {
        // Anti-theft setting 6 is the Locate command switch.
        return (Boolean) ((AntiTheftSettings) Settings2.instance.getSection(2)).getValue(6);
    }

    @Override
    protected AtomicBoolean isRunning() {
        return locating;
    }

    @Override
    protected void onFailure() {
    }

    @Override
    protected boolean isSerialized() {
        return true;
    }

    @Override
    protected void onStart() {
        Location location = null;
        try {
            location = findLocation();
        } catch (SecurityException | InterruptedException e) {
            KMSLog.logException(e);
        }
        try {
            // A locate asked for by SMS also answers the sender (summary); a server's has none.
            if (location != null) {
                sender.send(new LocationResultCommand(0, getResult().getName(), location));
                Utils.reportEvent(getResult().getSummary(), appContext.getString(R.string.str_event_title_gps_find_result)
                        + ": " + location.getLatitude() + ", " + location.getLongitude());
            } else {
                sender.send(resultFactory.create(RESULT_NO_LOCATION));
                Utils.reportEvent(getResult().getSummary(), appContext.getString(R.string.str_location_not_available));
            }
        } catch (Exception e) {
            KMSLog.logException(e);
        }
    }

    private Location findLocation() throws InterruptedException {
        LocationManager manager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        List<String> providers = manager.getProviders(true);
        final CountDownLatch fixed = new CountDownLatch(1);
        final AtomicReference<Location> fresh = new AtomicReference<>();
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (fresh.compareAndSet(null, location)) {
                    fixed.countDown();
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        for (String provider : providers) {
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                manager.requestSingleUpdate(provider, listener, Looper.getMainLooper());
            }
        }
        try {
            fixed.await(FIX_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } finally {
            manager.removeUpdates(listener);
        }
        if (fresh.get() != null) {
            return fresh.get();
        }
        Location newest = null;
        for (String provider : providers) {
            Location last = manager.getLastKnownLocation(provider);
            if (last != null && (newest == null || last.getTime() > newest.getTime())) {
                newest = last;
            }
        }
        return newest;
    }
}
