// Stand-in for a part of Firebase Crashlytics (firebase-crashlytics, served, but without these members
// there): the worker that runs Crashlytics' tasks on its executor and holds the settings it was last given.
package firebase.installation;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.crashlytics.internal.settings.Settings;

import java.util.concurrent.Executor;

public final class CrashlyticsWorker {
    /** The executor the worker's tasks run on. */
    public final Executor executor;
    /** The settings last applied, or null before any. */
    public volatile Settings settings;

    public CrashlyticsWorker(Executor executor) {
        this.executor = executor;
    }

    /** Makes the settings the worker's current ones; the task completes with them. */
    public static Task<Settings> applySettings(CrashlyticsWorker worker, Settings settings) {
        worker.settings = settings;
        return Tasks.forResult(settings);
    }
}
