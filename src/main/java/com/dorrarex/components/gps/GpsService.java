package com.dorrarex.components.gps;

import android.location.LocationListener;

/**
 * Subscribes a location listener to the device's location providers.
 */
public interface GpsService {
    /** Provider bit of the GPS provider. */
    int PROVIDER_GPS = 1;
    /** Provider bit of the network provider. */
    int PROVIDER_NETWORK = 2;

    /**
     * Starts delivering updates from the providers named by the bits of {@code providers} to the
     * listener; a request already running is stopped first.
     */
    void startListening(int providers, LocationListener listener, long minTimeMs, float minDistanceM,
                        StageListener stageListener);

    /** Stops the running request, if any. */
    void stopListening();
}
