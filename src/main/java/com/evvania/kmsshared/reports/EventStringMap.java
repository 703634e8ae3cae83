package com.evvania.kmsshared.reports;

import android.util.SparseIntArray;

/**
 * Maps a report event id to a string resource id; an id without an entry gives 0.
 */
public final class EventStringMap {

    private final SparseIntArray mMap;

    public EventStringMap(int capacity) {
        mMap = new SparseIntArray(capacity);
    }

    public void put(int eventId, int stringResId) {
        mMap.put(eventId, stringResId);
    }

    public int get(int eventId) {
        return mMap.get(eventId, 0);
    }
}
