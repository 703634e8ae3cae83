// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the measurement scion with its logger, parameter utilities, log-name formatter and network worker.
package Y1;

import android.os.Bundle;
import android.os.Looper;

import app.sync.LogManager;

import java.util.Objects;

public final class Y_2 {
    public final LogManager i = new LogManager();
    public final ParamUtils l = new ParamUtils();
    public final LogNames m = new LogNames();
    public final NetworkWorker j = new NetworkWorker();

    /** Fails unless the component was created. */
    public static void f(Object component) {
        Objects.requireNonNull(component, "Component not created");
    }

    /** Fails unless the component was created. */
    public static void d(Object component) {
        Objects.requireNonNull(component, "Component not created");
    }

    /** Checks and normalizes event parameter values. */
    public static final class ParamUtils {
        /**
         * The value as it is stored: strings, longs and doubles (ints, shorts and bytes widen to
         * long, floats to double), booleans as 1 or 0, bundles as they are; anything else is null.
         */
        public Object c2(Object value, String key) {
            if (value == null || value instanceof String || value instanceof Long || value instanceof Double
                    || value instanceof Bundle) {
                return value;
            }
            if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
                return ((Number) value).longValue();
            }
            if (value instanceof Float) {
                return ((Float) value).doubleValue();
            }
            if (value instanceof Boolean) {
                return ((Boolean) value) ? 1L : 0L;
            }
            if (value instanceof CharSequence) {
                return value.toString();
            }
            return null;
        }

        /** Writes a normalized value back into the bundle under its key. */
        public void D1(Bundle bundle, Object value, String key) {
            if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Double) {
                bundle.putDouble(key, (Double) value);
            } else if (value instanceof String) {
                bundle.putString(key, (String) value);
            } else if (value instanceof Bundle) {
                bundle.putBundle(key, (Bundle) value);
            } else if (value == null) {
                bundle.remove(key);
            } else {
                bundle.putString(key, String.valueOf(value));
            }
        }
    }

    /** Formats names and app ids for log messages. */
    public static final class LogNames {
        public String f(String paramName) {
            return paramName == null ? "null" : paramName;
        }

        public String c(String appId) {
            return appId == null ? "null" : appId;
        }
    }

    /** The thread that network requests run on. */
    public static final class NetworkWorker {
        /** Fails when called on the main thread. */
        public void t1() {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                throw new IllegalStateException("Call expected from worker thread");
            }
        }
    }

    private volatile boolean collectionEnabled = true;
    private final Engagement engagement = new Engagement();

    /** Whether analytics collection is enabled. */
    public boolean g() {
        return collectionEnabled;
    }

    public void setCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    /** The engagement tracker. */
    public Engagement m() {
        return engagement;
    }

    /** Tracks the current engagement window. */
    public static final class Engagement {
        private volatile long windowStart = android.os.SystemClock.elapsedRealtime();

        /** Ends the current engagement window and starts a new one now. */
        public void q1() {
            windowStart = android.os.SystemClock.elapsedRealtime();
        }

        public long windowStart() {
            return windowStart;
        }
    }
}
