/*
 * Dialog fragment that shows a fixed title, the caller-supplied message and one positive button
 * wired to the caller's listener.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.evvania.R;

public final class CertificatePasswordDialogFragment extends DialogFragment {
    /**
     * Both public fields must be set before the dialog is created; they are read only in
     * onCreateDialog and passed to the builder as they are, null included.
     */
    public DialogInterface.OnClickListener buttonListener;
    public String message;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog built by the superclass is discarded; the returned one comes from
        // AlertDialogBuilder.
        super.onCreateDialog(savedInstanceState);
        AlertDialogBuilder builder = new AlertDialogBuilder(getActivity());
        String title = getString(R.string.str_install_cert_password_dlg_title);
        builder.params.title = title;
        String str = this.message;
        builder.params.message = str;
        String string = getString(R.string.str_install_cert_password_dlg_btn);
        DialogInterface.OnClickListener onClickListener = this.buttonListener;
        builder.params.positiveButtonText = string;
        builder.params.positiveButtonListener = onClickListener;
        return builder.create();
    }
}
