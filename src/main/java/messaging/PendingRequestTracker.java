package messaging;

import androidx.collection.ArrayMap;

/**
 * The requests still running, by key, so that a second request for the same key joins the running
 * one instead of starting another. A request removes its key when it completes; both sides hold
 * this tracker's monitor while they touch the map.
 */
public final class PendingRequestTracker {
    public final ArrayMap<String, Object> pendingRequests = new ArrayMap<>();
}
