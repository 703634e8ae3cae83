package navigation;

import android.app.Activity;
import android.content.Context;

import kotlin.jvm.functions.Function0;

/**
 * Yields the context a router starts its screens from, read when the router runs. Kind
 * {@link #ACTIVITY} gives the activity itself, so the screen opens in the activity's task; any
 * other kind gives the application context.
 */
public final class ActivityContext implements Function0<Context> {
    public static final int ACTIVITY = 1;

    private final Activity activity;
    private final int kind;

    public ActivityContext(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Context invoke() {
        return kind == ACTIVITY ? activity : activity.getApplicationContext();
    }
}
