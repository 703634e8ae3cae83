package com.evvania.kmsshared;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Hands the activity lifecycle events of one activity class, and only those, to the wrapped
 * callbacks. Two bindings of the same callbacks and class are equal.
 */
public final class CallbackBinding implements Application.ActivityLifecycleCallbacks {
    public final SharedState owner;
    public final Class<?> activityClass;
    public final Application.ActivityLifecycleCallbacks callbacks;

    public CallbackBinding(SharedState owner, Class<?> activityClass, Application.ActivityLifecycleCallbacks callbacks) {
        this.owner = owner;
        this.activityClass = activityClass;
        this.callbacks = callbacks;
    }

    private boolean matches(Activity activity) {
        return activityClass != null && activityClass.isInstance(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (matches(activity)) {
            callbacks.onActivityCreated(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (matches(activity)) {
            callbacks.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (matches(activity)) {
            callbacks.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (matches(activity)) {
            callbacks.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (matches(activity)) {
            callbacks.onActivityStopped(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        if (matches(activity)) {
            callbacks.onActivitySaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (matches(activity)) {
            callbacks.onActivityDestroyed(activity);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CallbackBinding)) {
            return false;
        }
        CallbackBinding other = (CallbackBinding) obj;
        return callbacks == other.callbacks && activityClass == other.activityClass;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(callbacks) * 31 + (activityClass != null ? activityClass.hashCode() : 0);
    }
}
