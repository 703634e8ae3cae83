/*
 * Asks the user to install or update an app named by the caller. show stores the name and the
 * update flag in the fragment arguments, keeps the callback in a public field, and adds the
 * fragment under the tag "InstallKssDialog", which find looks up. onCreateDialog reads the
 * arguments back and wires the buttons to InstallKssOkListener and InstallKssCancelListener. Both
 * listeners call the stored listener.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.evvania.R;

public final class InstallKssDialog extends DialogFragment {
    /**
     * Kept only in this field, not in the arguments bundle; the button handlers throw
     * IllegalStateException if it is null.
     */
    public InstallKssListener listener;

    public static void show(FragmentManager fm, String appName, InstallKssListener listener, boolean isUpdate) {
        // A new fragment is added on every call, with no check for one already under the tag.
        InstallKssDialog dialog = new InstallKssDialog();
        dialog.listener = listener;
        Bundle arguments = new Bundle();
        arguments.putString("InstallKssDialogAppName", appName);
        arguments.putBoolean("InstallKssDialogIsUpdate", isUpdate);
        dialog.setArguments(arguments);
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(dialog, "InstallKssDialog");
        // Allowing state loss lets show run after the activity saved its state, though that
        // transaction may then not survive a restore.
        ft.commitAllowingStateLoss();
    }

    public static InstallKssDialog find(FragmentManager fm) {
        return (InstallKssDialog) fm.findFragmentByTag("InstallKssDialog");
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        String appName = this.getArguments().getString("InstallKssDialogAppName");
        boolean isUpdate = this.getArguments().getBoolean("InstallKssDialogIsUpdate");
        AlertDialogBuilder builder = new AlertDialogBuilder(this.getActivity());
        builder.params.title = builder.params.context.getText(R.string.str_dialog_kss_title);

        // The app name fills the format argument of whichever message is chosen; isUpdate=true
        // picks the update wording.
        String message = this.getString(isUpdate ? R.string.str_dialog_kss_message_update
                : R.string.str_dialog_kss_message, appName);

        builder.params.message = message;
        InstallKssOkListener okListener = new InstallKssOkListener(this);
        builder.params.positiveButtonText = builder.params.context.getText(R.string.str_dialog_kss_ok);
        builder.params.positiveButtonListener = okListener;
        // An update prompt gets only the OK button, so the user can't decline it from the dialog.
        if (!isUpdate) {
            InstallKssCancelListener cancelListener = new InstallKssCancelListener(this);
            builder.params.negativeButtonText = builder.params.context.getText(R.string.str_dialog_kss_cancel);
            builder.params.negativeButtonListener = cancelListener;
        }
        return builder.create();
    }
}
