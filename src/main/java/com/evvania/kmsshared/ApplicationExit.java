package com.evvania.kmsshared;

import android.app.Activity;

/**
 * Leaves the application: the whole task of the given activity is finished and removed from the
 * recent tasks.
 */
public final class ApplicationExit {
    private ApplicationExit() {
    }

    public static void exit(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finishAndRemoveTask();
        }
    }
}
