package gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.dorrarex.location.GpsLocationListener;

/**
 * The GPS requests of the device locator. One GpsRequestThread at a time asks the GPS provider for
 * fixes; stop() ends it, and the attempt listener then hears that the attempt is over.
 */
public final class GpsService {
    public final Object lock = new Object();
    public final LocationManager locationManager;
    /** The last fix of the running request, or null before the first one. */
    public volatile Location lastResult;
    /** Hears every fix of the running request. */
    public volatile LocationListener locationListener;
    /** Hears the end of each request. */
    public volatile GpsLocationListener attemptListener;
    /** The looper of the running request thread; a newer request replaces it. */
    Looper activeLooper;

    public GpsService(Context context) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Ends the running request, if any. */
    public void stop() {
        synchronized (lock) {
            if (activeLooper != null) {
                activeLooper.quitSafely();
            }
            lock.notifyAll();
        }
    }
}
