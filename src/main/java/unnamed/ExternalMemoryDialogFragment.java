/*
 * Shows a one-button alert with the app name as title and a fixed message; pressing the button
 * finishes the hosting activity through FinishActivityListener. show adds the fragment under the
 * class simple name as its tag.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.evvania.R;

public class ExternalMemoryDialogFragment extends DialogFragment {
    private static final String TAG = ExternalMemoryDialogFragment.class.getSimpleName();

    public static void show(FragmentManager manager) {
        AppUtils.showFragment(new ExternalMemoryDialogFragment(), TAG, manager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialogBuilder alert = new AlertDialogBuilder(getActivity());
        // Only title, message and a positive button are set; every other AlertParams field keeps
        // its constructor default, e.g. cancelable stays true.
        alert.params.title = alert.params.context.getText(R.string.app_name);
        alert.params.message = alert.params.context.getText(R.string.str_external_memory_istallation_dialog_text);
        FinishActivityListener listener = new FinishActivityListener(this);
        alert.params.positiveButtonText = alert.params.context.getText(R.string.str_external_memory_istallation_dialog_ok);
        alert.params.positiveButtonListener = listener;
        // Create the AlertDialog object and return it
        return alert.create();
    }
}
