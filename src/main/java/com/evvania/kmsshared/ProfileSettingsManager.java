package com.evvania.kmsshared;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

/**
 * Puts a click listener on the positive button of a dialog once it is shown, in place of the
 * builder's one, so a tap on that button runs the listener and leaves the dialog open.
 */
public final class ProfileSettingsManager implements DialogInterface.OnShowListener {
    private final AlertDialog dialog;
    private final View.OnClickListener positiveListener;

    public ProfileSettingsManager(AlertDialog dialog, View.OnClickListener positiveListener) {
        this.dialog = dialog;
        this.positiveListener = positiveListener;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (button != null) {
            button.setOnClickListener(positiveListener);
        }
    }
}
