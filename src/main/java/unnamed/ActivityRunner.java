/*
 * Routes each received event onto the activity's UI thread by posting a ListenerDispatchTask for
 * it, and exposes the stored handler through getListener.
 */
package unnamed;

import android.app.Activity;

public final class ActivityRunner extends ProgressBinder {
    final Activity activity;
    final EventListener handler;

    ActivityRunner(Activity activity, EventListener handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public final void onEvent(Event2 event) {
        this.activity.runOnUiThread(new ListenerDispatchTask(this, event));
    }

    @Override
    public final EventListener getListener() {
        return this.handler;
    }
}
