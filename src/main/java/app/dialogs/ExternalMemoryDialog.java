/*
 * Builds the external-memory installation notice as an alert dialog: the app name as title, the
 * installation text as message, and a single positive button whose clicks go to a
 * DialogClickListener created with this fragment and the value 1.
 */
package app.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import com.dorrarex.view.StringResourceIds;
import com.dorrarex.view.StyleResources;

import alert.AlertDialogBuilder;

import androidx.fragment.app.DialogFragment;

import app.actions.DialogClickListener;

public class ExternalMemoryDialog extends DialogFragment {
    public static final int DEFAULT_TYPE = 0;

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        AlertDialogBuilder builder = new AlertDialogBuilder(StyleResources.AlertDialogTheme, getActivity());
        builder.setTitle(StringResourceIds.app_name);
        builder.setMessage(StringResourceIds.str_external_memory_istallation_dialog_text);
        builder.setPositiveButton(StringResourceIds.str_external_memory_istallation_dialog_ok, new DialogClickListener(this, 1));
        return builder.create();
    }
}
