package gps;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.dorrarex.location.GpsLocationListener;

/**
 * Asks the GPS provider for the given number of fixes, hands each to the service's location
 * listener, and ends when they have come or the service is stopped. Only the newest request tells
 * the attempt listener that it ended; a request that a newer one replaced ends silently.
 */
public final class GpsRequestThread extends Thread {
    private static final String TAG = "GpsRequestThread";

    public final GpsService service;
    public final int fixCount;

    public GpsRequestThread(GpsService service, int fixCount) {
        super("GpsRequestThread");
        this.service = service;
        this.fixCount = fixCount;
    }

    @Override
    public void run() {
        Looper.prepare();
        final Looper looper = Looper.myLooper();
        synchronized (service.lock) {
            if (service.activeLooper != null) {
                service.activeLooper.quitSafely();
            }
            service.activeLooper = looper;
        }
        LocationListener relay = new LocationListener() {
            int received;

            @Override
            public void onLocationChanged(Location location) {
                service.lastResult = location;
                LocationListener listener = service.locationListener;
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
                received++;
                if (received >= fixCount) {
                    looper.quitSafely();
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
        try {
            service.locationManager.requestLocationUpdates("gps", 0L, 0f, relay, looper);
            Looper.loop();
        } catch (SecurityException | IllegalArgumentException e) {
            Log.w(TAG, "GPS updates are not available", e);
        } finally {
            service.locationManager.removeUpdates(relay);
            boolean newest;
            synchronized (service.lock) {
                newest = service.activeLooper == looper;
                if (newest) {
                    service.activeLooper = null;
                }
            }
            GpsLocationListener attemptListener = service.attemptListener;
            if (newest && attemptListener != null) {
                attemptListener.onLocateAttemptFinished();
            }
        }
    }
}
