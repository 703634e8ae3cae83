package navigation;

import android.app.Activity;
import android.content.Intent;

import androidx.core.app.NavUtils;

/** The Up button of a screen: back to the parent screen named in the manifest, else close. */
public final class UpNavigation {
    private UpNavigation() {
    }

    public static void navigateUp(Activity activity) {
        Intent parent = NavUtils.getParentActivityIntent(activity);
        if (parent == null) {
            activity.finish();
            return;
        }
        if (NavUtils.shouldUpRecreateTask(activity, parent)) {
            activity.startActivity(parent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            activity.finish();
        } else {
            NavUtils.navigateUpTo(activity, parent);
        }
    }
}
