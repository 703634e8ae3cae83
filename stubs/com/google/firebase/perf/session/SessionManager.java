// Stand-in for Firebase Performance Monitoring (firebase-perf, not served): the keeper of the current performance session.
package com.google.firebase.perf.session;

public final class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();

    private volatile PerfSession current = new PerfSession();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    /** Makes the given session the current one; the context is not needed on this machine. */
    public static void b(SessionManager manager, Object context, PerfSession session) {
        manager.current = session;
    }
}
