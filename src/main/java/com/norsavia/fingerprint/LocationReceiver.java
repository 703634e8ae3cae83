package com.norsavia.fingerprint;

import android.location.Location;

/**
 * Receives the answer to a location request.
 */
public interface LocationReceiver {

    void onSuccess(Location location);

    /**
     * @param error -12, -13 or -14 when no fix came from all providers, GPS or the network
     */
    void onError(int error);
}
