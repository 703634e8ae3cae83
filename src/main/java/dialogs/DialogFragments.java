package dialogs;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Shows and dismisses dialog fragments by tag, so that one tag stands for at most one dialog.
 */
public final class DialogFragments {
    private DialogFragments() {
    }

    /**
     * Shows a new dialog of the given class under the tag, unless one is already there. The class
     * needs a public no-argument constructor.
     */
    public static DialogFragment show(FragmentManager fm, String tag, Class<? extends DialogFragment> type) {
        Fragment existing = fm.findFragmentByTag(tag);
        if (existing instanceof DialogFragment) {
            return (DialogFragment) existing;
        }
        Fragment fragment = fm.getFragmentFactory().instantiate(type.getClassLoader(), type.getName());
        DialogFragment dialog = (DialogFragment) fragment;
        if (!fm.isStateSaved()) {
            dialog.show(fm, tag);
        } else {
            fm.beginTransaction().add(dialog, tag).commitAllowingStateLoss();
        }
        return dialog;
    }

    /** Dismisses the dialog shown under the tag, if any. */
    public static void dismiss(FragmentManager fm, String tag) {
        Fragment existing = fm.findFragmentByTag(tag);
        if (existing instanceof DialogFragment) {
            ((DialogFragment) existing).dismissAllowingStateLoss();
        } else if (existing != null) {
            fm.beginTransaction().remove(existing).commitAllowingStateLoss();
        }
    }
}
