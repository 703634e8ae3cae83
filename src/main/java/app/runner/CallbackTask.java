package app.runner;

import android.app.Application;

import app.compat.RecreateCallbacks;

/**
 * The two main-thread steps around an activity relaunch: kind 6 hands the activity token to the
 * lifecycle callbacks before the relaunch, kind 7 unregisters those callbacks afterwards.
 */
public final class CallbackTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public CallbackTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        if (this.kind == 6) {
            ((RecreateCallbacks) this.first).currentlyRecreatingToken = this.second;
        } else {
            ((Application) this.first).unregisterActivityLifecycleCallbacks(
                    (Application.ActivityLifecycleCallbacks) this.second);
        }
    }
}
