package lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

import app.license.StoragePathTracker;
import foreground.ForegroundStateListener;

/**
 * Follows the application's activities for a {@link StoragePathTracker} that watches foreground
 * state: the application is in the foreground (1) while one of its activities is started, in the
 * background (0) otherwise. Each change is stored in the tracker and handed to its listener.
 */
public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    private final StoragePathTracker tracker;
    private final int kind;
    private int startedActivities;

    public ActivityLifecycleTracker(StoragePathTracker tracker, int kind) {
        this.tracker = tracker;
        this.kind = kind;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        update();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedActivities > 0) {
            startedActivities--;
        }
        update();
    }

    private void update() {
        int state = startedActivities > 0 ? 1 : 0;
        if (tracker.sTimeToScanPaths == state) {
            return;
        }
        tracker.sTimeToScanPaths = state;
        Object reference = tracker.sRootStoragePath;
        if (reference instanceof WeakReference) {
            Object listener = ((WeakReference<?>) reference).get();
            if (listener instanceof ForegroundStateListener) {
                ((ForegroundStateListener) listener).onForegroundStateChanged(state);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public String toString() {
        return "ActivityLifecycleTracker(kind=" + kind + ", started=" + startedActivities + ")";
    }
}
