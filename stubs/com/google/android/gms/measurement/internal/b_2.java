// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the measurement service's manager. No upload leaves the device: events, user properties and consent are kept in memory and dropped.
package com.google.android.gms.measurement.internal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class b_2 {
    public final Map<String, Object> userProperties = new HashMap<>();
    public final List<zzbf> events = new ArrayList<>();
    private boolean initialized;
    private final Y1.Y_2 scion = new Y1.Y_2();
    /** The store of each app's default event parameters. */
    public final Y1.EventParamsStore c = new Y1.EventParamsStore(scion);
    /** The event editing configs and services. */
    public final Y1.EventConfigStore a = new Y1.EventConfigStore();
    public final Y1.ParamCodec g = new Y1.ParamCodec();

    /** The HTTP status of the last upload, 0 before any. */
    public int lastUploadStatus;
    public java.io.IOException lastUploadError;

    /**
     * Takes the outcome of an upload: a 2xx status without error means the kept events went out,
     * so they are dropped; otherwise they stay for the next upload.
     */
    public synchronized void A(boolean fromUpload, int status, java.io.IOException error, byte[] body) {
        lastUploadStatus = status;
        lastUploadError = error;
        if (fromUpload && error == null && status >= 200 && status < 300) {
            events.clear();
        }
    }

    /** The manager's logger. */
    public app.sync.LogManager q() {
        return scion.i;
    }

    /** Fails unless the component was given. */
    public static void k(Object component) {
        Objects.requireNonNull(component, "Component not created");
    }

    /** Makes sure the manager is initialized before use. */
    public synchronized void Z() {
        initialized = true;
    }

    public synchronized void s(zzbf event, String packageName) {
        events.add(event);
    }

    public synchronized void t(zzno property, zzn app) {
        userProperties.put(property.b, property.a());
    }

    public synchronized void y(String name, zzn app) {
        userProperties.remove(name);
    }

    public synchronized void p(zzac property, zzn app) {
        userProperties.remove(property.c.b);
    }

    public synchronized void J(zzac property, zzn app) {
        userProperties.put(property.c.b, property.c.a());
    }

    /** The stored value of a user property. */
    public synchronized Object f(String name) {
        return userProperties.get(name);
    }

    /** The number of upload requests that failed; their events stay queued here. */
    public int failedUploads;

    /** An upload request failed: nothing leaves the queue, the failure is counted. */
    public synchronized void u(String appId, int responseCode, Throwable error, byte[] response,
                               Map<String, String> headers) {
        failedUploads++;
    }
}
