// Stand-in for a part of Google Analytics for Firebase's measurement service (com.google.android.gms.measurement, not served): the service host that holds the service's parts: its log, config, trigger registration,
// upload helper, client connection and delegate.
package app.sync;

import android.content.Context;

import app.measurement.MeasurementLog;
import app.measurement.TriggerRegistrar;
import app.measurement.TriggerState;

public final class ServiceHost {
    /** The flags the service reads. */
    public static final class Config {
        private final boolean standalone;

        Config(boolean standalone) {
            this.standalone = standalone;
        }

        public boolean isStandalone() {
            return standalone;
        }

        /** Every flag is off in this stand-in. */
        public boolean isEnabled(String appId, String flag) {
            return false;
        }
    }

    /** Receives values that the service hands back. */
    public static final class Delegate {
        private volatile Object last;

        public void deliver(Object value) {
            last = value;
        }

        public Object last() {
            return last;
        }
    }

    private static volatile ServiceHost instance;

    public final Context appContext;
    public final Context context;
    public final LogManager logManager = new LogManager();
    public final MeasurementLog log = new MeasurementLog();
    public final Config config = new Config(true);
    public final TriggerState triggerState = new TriggerState();
    public final TriggerRegistrar registrar = new TriggerRegistrar();
    public final UploadHelper helper = new UploadHelper();
    private final Delegate delegate = new Delegate();
    private volatile ConnectionHolder client;

    private ServiceHost(Context context) {
        this.appContext = context.getApplicationContext();
        this.context = this.appContext;
    }

    public static ServiceHost getInstance(Context context, Object options, Long elapsedRealtime) {
        if (instance == null) {
            synchronized (ServiceHost.class) {
                if (instance == null) {
                    instance = new ServiceHost(context);
                }
            }
        }
        return instance;
    }

    public Delegate delegate() {
        return delegate;
    }

    public ConnectionHolder client() {
        return client;
    }

    public void setClient(ConnectionHolder client) {
        this.client = client;
    }

    public static void checkInitialized(LogManager logManager) {
        if (logManager == null || !logManager.isInitialized()) {
            throw new IllegalStateException("Component not created");
        }
    }

    public static void requireInitialized(TriggerState state) {
        if (state == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public static void requireComponent(TriggerRegistrar registrar) {
        if (registrar == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public static void requireLog(MeasurementLog log) {
        if (log == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public static void checkReady(MeasurementLog log) {
        requireLog(log);
    }

    public static void ensureAvailable(UploadHelper helper) {
        if (helper == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
