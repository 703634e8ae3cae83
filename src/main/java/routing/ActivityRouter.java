package routing;

import android.app.Activity;

import kotlin.jvm.functions.Function0;

/**
 * Yields the activity a screen is opened from; routers and launchers call it when they start the
 * screen, so the activity is read only then.
 */
public final class ActivityRouter implements Function0<Activity> {
    public final Activity activity;
    /** The route the caller asks for; 1 opens from the given activity itself. */
    public final int kind;

    public ActivityRouter(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Activity invoke() {
        return this.activity;
    }
}
