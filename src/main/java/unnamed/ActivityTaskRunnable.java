package unnamed;

import android.app.Activity;

/**
 * Runs a task on the UI thread of an activity unless the activity is finishing by then.
 */
final class ActivityTaskRunnable implements Runnable {
    private final Activity activity;
    private final Runnable task;

    ActivityTaskRunnable(final Activity activity, final Runnable task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public final void run() {
        if (!activity.isFinishing()) {
            task.run();
        }
    }
}
