// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the session tracker's host, with its stored session values, its verbose log and the events and user properties it records.
package Y1;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The session tracker's host: the measurement service, the stored values and the event sink. */
public final class S0_2 {
    /** A session ends after 30 minutes without activity. */
    public static final long SESSION_TIMEOUT_MS = 30L * 60L * 1000L;

    public final Y_2 b;
    private final Prefs prefs = new Prefs();
    private final Logger logger = new Logger();
    private final Events events = new Events();
    private Thread worker;

    public S0_2(Y_2 service) {
        this.b = service;
    }

    /** Checks that the call runs on the tracker's worker thread: the first thread that used it. */
    public synchronized void h1() {
        Thread current = Thread.currentThread();
        if (worker == null) {
            worker = current;
        } else if (worker != current) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }

    /** Checks that the tracker is attached to a measurement service. */
    public void o1() {
        if (b == null) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public Prefs f1() {
        return prefs;
    }

    public Logger q() {
        return logger;
    }

    public Events i1() {
        return events;
    }

    /** The stored session values. */
    public static final class Prefs {
        /** Whether the next activity starts a new session. */
        public final BooleanValue n = new BooleanValue(true);
        /** The time of the last recorded activity, in milliseconds. */
        public final LongValue r = new LongValue(0L);
        /** The current session id. */
        public final LongValue s = new LongValue(0L);
        /** The first-open referrer, or null when none was recorded. */
        public final StringValue x = new StringValue();

        /** True when more than the session timeout has passed since the last recorded activity. */
        public boolean n1(long timeMillis) {
            return timeMillis - r.a() > SESSION_TIMEOUT_MS;
        }
    }

    public static final class BooleanValue {
        private volatile boolean value;

        BooleanValue(boolean initial) {
            value = initial;
        }

        public void a(boolean newValue) {
            value = newValue;
        }

        public boolean b() {
            return value;
        }
    }

    public static final class LongValue {
        private volatile long value;

        LongValue(long initial) {
            value = initial;
        }

        public long a() {
            return value;
        }

        public void b(long newValue) {
            value = newValue;
        }
    }

    public static final class StringValue {
        private volatile String value;

        public void a(String newValue) {
            value = newValue;
        }

        public String g() {
            return value;
        }
    }

    /** The verbose log channel, writing to logcat. */
    public static final class Logger {
        public final Channel o = new Channel();

        public static final class Channel {
            public void c(String message) {
                Log.v("FA", message);
            }

            public void b(Object value, String message) {
                Log.v("FA", message + ": " + value);
            }
        }
    }

    /** The events and user properties recorded, in order; each keeps its origin and time. */
    public static final class Events {
        private final List<Event> logged = new ArrayList<>();
        private final Map<String, Object> userProperties = new HashMap<>();

        /** Sets a user property. */
        public synchronized void p1(long timeMillis, Object value, String origin, String name) {
            userProperties.put(name, value);
        }

        /** Records an event with its parameters. */
        public synchronized void o1(long timeMillis, Bundle params, String origin, String name) {
            logged.add(new Event(name, origin, timeMillis, new Bundle(params)));
        }

        public synchronized List<Event> events() {
            return Collections.unmodifiableList(new ArrayList<>(logged));
        }

        public synchronized Object userProperty(String name) {
            return userProperties.get(name);
        }
    }

    public static final class Event {
        public final String name;
        public final String origin;
        public final long timeMillis;
        public final Bundle params;

        Event(String name, String origin, long timeMillis, Bundle params) {
            this.name = name;
            this.origin = origin;
            this.timeMillis = timeMillis;
            this.params = params;
        }
    }
}
