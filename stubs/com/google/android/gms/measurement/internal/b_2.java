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
    public final Y1.Y_2 scion = new Y1.Y_2();
    /** The service's database; the default event parameters of each app are kept in it. */
    public app.measurement.MeasurementDatabase c = new app.measurement.MeasurementDatabase(scion);
    /** The event editing configs and services. */
    public final app.measurement.ConfigSource a = new app.measurement.ConfigSource();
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

    /** The event-building utilities; this manager runs apart from any service host. */
    private final measurement.ConfigHolder utils = new measurement.ConfigHolder(null);

    public measurement.ConfigHolder Y() {
        return utils;
    }

    /** The record the manager keeps of one measured app. */
    public static final class AppRecord {
        private final String appInstanceId;

        AppRecord(String appInstanceId) {
            this.appInstanceId = appInstanceId;
        }

        /** The app instance id. */
        public String g() {
            return appInstanceId;
        }
    }

    private final Map<String, AppRecord> apps = new HashMap<>();

    /** The app's record; the first call for an app makes its app instance id on this device. */
    public synchronized AppRecord e(zzn app) {
        AppRecord record = apps.get(app.a);
        if (record == null) {
            record = new AppRecord(java.util.UUID.randomUUID().toString().replace("-", ""));
            apps.put(app.a, record);
        }
        return record;
    }

    /** The consent stored for the app. No consent is stored on this machine: every type is unset. */
    public app.sync.ConsentState H(String appId) {
        return app.sync.ConsentState.parse(100, null);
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

    /** The context the service runs in. */
    public Object l;
    /** The holder of the service's context, set when the upload components are made. */
    public Object k;
    public app.measurement.UploadState i;
    public app.measurement.SessionStore f;
    public app.measurement.NetworkState h;
    public app.measurement.EventBuilder e;
    public app.measurement.UploadRunner d;
    /** The upload components initialized, and those created. */
    public int r;
    public int s;
    /** True once the upload components are made. */
    public boolean m;
    private final app.measurement.MeasurementConfig config = new app.measurement.MeasurementConfig();
    private final Worker worker = new Worker();

    /** The thread the service's work runs on. */
    public static final class Worker {
        /** Fails when called on the main thread. */
        public void checkOnWorker() {
            if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
                throw new IllegalStateException("Call expected from worker thread");
            }
        }
    }

    public Worker e0() {
        return worker;
    }

    /** The service's configuration. */
    public app.measurement.MeasurementConfig Q() {
        return config;
    }

    /** The clock of the service. */
    public com.google.android.gms.common.util.Clock i() {
        return com.google.android.gms.common.util.DefaultClock.getInstance();
    }

    /** Runs an upload pass: nothing leaves the device, so the kept events are dropped. */
    public synchronized void F() {
        events.clear();
    }
}
