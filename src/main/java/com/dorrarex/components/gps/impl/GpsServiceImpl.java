package com.dorrarex.components.gps.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.dorrarex.components.gps.GpsService;
import com.dorrarex.components.gps.StageListener;

/**
 * {@link GpsService} on the system LocationManager; updates arrive on the main thread.
 */
public final class GpsServiceImpl implements GpsService {
    private final LocationManager locationManager;

    private LocationListener currentListener;
    private StageListener currentStageListener;

    public GpsServiceImpl(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    @SuppressLint("MissingPermission")
    @Override
    public synchronized void startListening(int providers, LocationListener listener, long minTimeMs,
                                            float minDistanceM, StageListener stageListener) {
        stopListening();
        currentListener = listener;
        currentStageListener = stageListener;
        if ((providers & PROVIDER_GPS) != 0 && locationManager.getProvider(LocationManager.GPS_PROVIDER) != null) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTimeMs, minDistanceM, listener, Looper.getMainLooper());
        }
        if ((providers & PROVIDER_NETWORK) != 0 && locationManager.getProvider(LocationManager.NETWORK_PROVIDER) != null) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, minTimeMs, minDistanceM, listener, Looper.getMainLooper());
        }
        if (stageListener != null) {
            stageListener.onAfterSubscribe();
        }
    }

    @Override
    public synchronized void stopListening() {
        if (currentListener == null) {
            return;
        }
        locationManager.removeUpdates(currentListener);
        currentListener = null;
        StageListener stageListener = currentStageListener;
        currentStageListener = null;
        if (stageListener != null) {
            stageListener.onFinish();
        }
    }
}
