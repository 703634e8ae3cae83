package com.evvania.kmsshared;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Application-wide activity state: it hears the lifecycle of every activity (register it with
 * {@link Application#registerActivityLifecycleCallbacks}), remembers the activity in front and
 * passes each lifecycle call on to the {@link #callbacks} added here.
 */
public final class SharedState implements Application.ActivityLifecycleCallbacks {

    /** Listeners that get every activity lifecycle call; add and remove them freely. */
    public final List<Application.ActivityLifecycleCallbacks> callbacks = new CopyOnWriteArrayList<>();

    private volatile WeakReference<Activity> mResumed;

    public SharedState() {
    }

    /**
     * Registers the new state with the application, so it hears every activity from now on. The
     * session checks that this runs on the main thread, where lifecycle callbacks are delivered.
     */
    public SharedState(Application application, ProfileSession session) {
        session.check();
        application.registerActivityLifecycleCallbacks(this);
    }

    /** The activity in front (resumed), or null when none of the application's activities is. */
    public Activity getSession() {
        WeakReference<Activity> resumed = mResumed;
        return resumed == null ? null : resumed.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (Application.ActivityLifecycleCallbacks callback : callbacks) {
            callback.onActivityCreated(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for (Application.ActivityLifecycleCallbacks callback : callbacks) {
            callback.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mResumed = new WeakReference<>(activity);
        for (Application.ActivityLifecycleCallbacks callback : callbacks) {
            callback.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (getSession() == activity) {
            mResumed = null;
        }
        for (Application.ActivityLifecycleCallbacks callback : callbacks) {
            callback.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (Application.ActivityLifecycleCallbacks callback : callbacks) {
            callback.onActivityStopped(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        for (Application.ActivityLifecycleCallbacks callback : callbacks) {
            callback.onActivitySaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (Application.ActivityLifecycleCallbacks callback : callbacks) {
            callback.onActivityDestroyed(activity);
        }
    }
}
