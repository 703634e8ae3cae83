package app.compat;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Watches the activity being recreated: when the old instance is destroyed without having been
 * started again, its pending stop is queued so the framework does not keep a stale frame.
 */
public final class RecreateCallbacks implements Application.ActivityLifecycleCallbacks {
    /** Token of the activity being recreated, set on the main thread before the relaunch. */
    public Object currentlyRecreatingToken;
    private Activity activity;
    private final int recreatingHashCode;
    private boolean started;
    private boolean destroyed;
    private boolean stopQueued;

    public RecreateCallbacks(Activity activity) {
        this.activity = activity;
        this.recreatingHashCode = activity.hashCode();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (this.activity == activity) {
            started = true;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (destroyed && !stopQueued && !started
                && ActivityRecreator.queueOnStopIfNecessary(currentlyRecreatingToken, recreatingHashCode, activity)) {
            stopQueued = true;
            currentlyRecreatingToken = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (this.activity == activity) {
            this.activity = null;
            destroyed = true;
        }
    }
}
