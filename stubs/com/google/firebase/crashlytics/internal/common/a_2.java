// Stand-in for Firebase Crashlytics' CrashlyticsController (firebase-crashlytics, served, but its
// fields are private there): the folders of the cached crash reports, the collection gate, the
// executor of its background work and the task told once the unsent reports were handled.
package com.google.firebase.crashlytics.internal.common;

import com.google.android.gms.internal.measurement.o1_2;
import com.google.android.gms.tasks.TaskCompletionSource;

import firebase.installation.CollectionGate;
import firebase.installation.CrashFileFilter;

import java.util.HashSet;
import java.util.Set;

public final class a_2 {
    /** Picks the app exception marker files. */
    public static final CrashFileFilter s = new CrashFileFilter();

    /** Holds the files folder (as c). */
    public final o1_2 g_2;
    /** Holds the report store (as c). */
    public final o1_2 m;
    /** Holds the executor of the background work (as b). */
    public final o1_2 e;
    /** The gate of report collection. */
    public final CollectionGate b = new CollectionGate();
    /** Completed once the unsent reports were sent or deleted. */
    public final TaskCompletionSource<Void> q = new TaskCompletionSource<>();
    private final Set<String> closedSessions = new HashSet<>();

    public a_2(o1_2 filesDir, o1_2 reportStore, o1_2 backgroundWorker) {
        this.g_2 = filesDir;
        this.m = reportStore;
        this.e = backgroundWorker;
    }

    /**
     * Closes the session: once closed, a session stays closed. onDemand tells whether the close
     * was asked for by the app rather than by the controller's own schedule.
     */
    public static void a(a_2 controller, String sessionId, Boolean onDemand) {
        synchronized (controller.closedSessions) {
            controller.closedSessions.add(sessionId);
        }
    }

}
