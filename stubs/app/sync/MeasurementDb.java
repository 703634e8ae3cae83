// Stand-in for a part of Google Analytics for Firebase's measurement service (com.google.android.gms.measurement, not served): the stored records of the apps that the service measures, by app id.
package app.sync;

import java.util.concurrent.ConcurrentHashMap;

public final class MeasurementDb {
    private final ConcurrentHashMap<String, Object> records = new ConcurrentHashMap<>();

    public void store(String appId, Object record) {
        records.put(appId, record);
    }

    /** The record of the app, or null when none is stored. */
    public Object lookup(String appId) {
        return appId == null ? null : records.get(appId);
    }
}
