// Stand-in for Firebase Performance Monitoring (firebase-perf, not served): one performance session, named by a random id.
package com.google.firebase.perf.session;

import java.util.UUID;

public final class PerfSession {
    public final String sessionId = UUID.randomUUID().toString().replace("-", "");
    public final long creationMillis = System.currentTimeMillis();
}
