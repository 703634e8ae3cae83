package com.dorrarex.components.gps;

import android.location.Location;

/**
 * Follows one location request through its stages: subscribed, best fix found, finished.
 */
public interface StageListener {
    /** The location listener is subscribed to the providers asked for. */
    void onAfterSubscribe();

    /** A fix good enough to end the request has been found. */
    void onBestLocation(Location location);

    /** Listening has stopped; returns whether the request is over. */
    boolean onFinish();
}
