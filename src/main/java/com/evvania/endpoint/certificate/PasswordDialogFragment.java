/*
 * Shows the certificate password message as an alert with one positive button, and on any
 * dismissal asks the owning installer activity to cancel. The activity sets message and callback
 * directly before showing it. When the callback is null, dismissal does nothing, and launchInstall
 * ignores the cancel once the system installer has started.
 */
package com.evvania.endpoint.certificate;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import app.actions.DialogClickListener;
import alert.AlertDialogBuilder;
import alert.AlertParams;
import androidx.fragment.app.DialogFragment;

/**
 * Dialog with the certificate password message shown before the system installer is launched.
 */
public class PasswordDialogFragment extends DialogFragment {
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {

        // The base dialog is created and discarded; the dialog returned comes from the builder
        // below.
        super.onCreateDialog(savedInstanceState);

        Context context = requireContext();
        AlertDialogBuilder builder = new AlertDialogBuilder(com.dorrarex.view.StyleResources.AlertDialogTheme, context);
        String title = getString(com.dorrarex.view.StringResourceIds.str_install_cert_password_dlg_title);
        AlertParams params = builder.params;
        params.title = title;
        params.message = message;
        String buttonText = getString(com.dorrarex.view.StringResourceIds.str_install_cert_password_dlg_btn);
        DialogClickListener dialogClickListener = new DialogClickListener(this, 5);
        params.positiveButtonText = buttonText;
        params.positiveButtonListener = dialogClickListener;

        return builder.create();
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {

        super.onDismiss(dialog);
        InstallerCallback installerCallback = callback;

        // A cleared callback, as after the activity's onDestroy, makes dismissal do nothing.
        if(installerCallback == null) {
            return;
        }

        ((CertificateInstallerActivity) installerCallback).launchInstall(true);
    }

    /**
     * These are plain fields rather than saved arguments, so a fragment rebuilt by the framework
     * starts with both null.
     */
    public String message;
    public InstallerCallback callback;
}
