package app.dialogs;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Dialog helpers.
 */
public final class DialogUtils {
    private DialogUtils() {
    }

    /** Shows the dialog under the tag, unless a fragment with that tag is already there. */
    public static void show(DialogFragment dialog, String tag, FragmentManager manager) {
        if (manager.findFragmentByTag(tag) == null) {
            dialog.show(manager, tag);
        }
    }
}
