/*
 * Wraps a runnable so it runs only while the activity is not finishing, for callbacks that may
 * fire after the activity starts closing.
 */
package unnamed;

import android.app.Activity;

public final class ActivityRunnable implements Runnable {
    private Runnable runnable;
    private Activity activity;

    public ActivityRunnable(Activity activity, Runnable runnable) {
        this.activity = activity;
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        if (!activity.isFinishing()) {
            runnable.run();
        }
    }
}
