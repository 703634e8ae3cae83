/*
 * Negative-button handler for InstallKssDialog that forwards the click to the dialog's listener as
 * onCancel.
 */
package unnamed;

import android.content.DialogInterface;

final class InstallKssCancelListener implements DialogInterface.OnClickListener {
    private InstallKssDialog fragment;

    InstallKssCancelListener(InstallKssDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The listener is read at click time and is not checked earlier; a null one throws
        // IllegalStateException here.
        if (this.fragment.listener != null)
            this.fragment.listener.onCancel();
        else
            throw new IllegalStateException("The listener is not set up properly");
    }
}
