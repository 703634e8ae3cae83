// Stand-in for Firebase Crashlytics' CrashlyticsWorkers (firebase-crashlytics, served, but without
// static executors there): the shared executor of Crashlytics' common work.
package firebase.installation;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class WorkerExecutors {
    /** Runs Crashlytics' common work, one task at a time. */
    public static final ExecutorService common = Executors.newSingleThreadExecutor();

    private WorkerExecutors() {
    }
}
