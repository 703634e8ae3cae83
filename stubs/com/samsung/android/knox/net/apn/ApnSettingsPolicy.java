// Stand-in for the Samsung Knox SDK's ApnSettingsPolicy: the device's access point names kept in memory.
package com.samsung.android.knox.net.apn;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ApnSettingsPolicy {

    private final Map<Long, ApnSettings> apns = new LinkedHashMap<>();
    private long nextId = 1;

    /** Stores the APN and returns its new id, or -1 when it has no name or APN. */
    public synchronized long createApnSettings(ApnSettings settings) {
        if (settings == null || settings.apn == null || settings.name == null) {
            return -1;
        }
        long id = nextId++;
        settings.id = id;
        apns.put(id, settings);
        return id;
    }

    public synchronized boolean deleteApn(long id) {
        return apns.remove(id) != null;
    }

    public synchronized List<ApnSettings> getApnList() {
        return new ArrayList<>(apns.values());
    }

    public synchronized ApnSettings getApnSettings(long id) {
        return apns.get(id);
    }
}
