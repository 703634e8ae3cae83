package intentutil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** Readies an intent for startActivity from the given context. */
public final class IntentPreparer {
    private IntentPreparer() {
    }

    /**
     * A context that is not an activity has no task to start the screen in, so the intent gets
     * FLAG_ACTIVITY_NEW_TASK; from an activity it is left as it is.
     */
    public static Intent prepare(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
