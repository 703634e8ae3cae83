/*
 * Provides an EditTextPreference whose text is kept only when a subclass's isValid accepts it,
 * edited in a dialog it builds itself. showDialog opens the dialog at most once at a time, guarded
 * by dialogShowing, and attaches an ActionClickListener to the positive button after showing it;
 * onDialogClosed clears the flag. While the dialog is up, saved instance state also records the
 * typed text, so onRestoreInstanceState can reopen the dialog with it.
 */
package com.evvania.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.dorrarex.view.StyleResources;
import com.dorrarex.view.StyleableResources;
import com.evvania.LayoutIds;
import alert.AlertDialogBuilder;
import android.content.DialogInterface;
import alert.AlertParams;
import androidx.appcompat.app.AlertDialog;
import lockscreen.ActionClickListener;

public abstract class ValidatedEditTextPreference extends android.preference.EditTextPreference {
    /**
     * True from showDialog until onDialogClosed; it blocks a second dialog and decides whether the
     * extra state is saved.
     */
    public boolean dialogShowing;
    public final AvailabilityChecker$SettingAvailabilityChecker checker;
    /**
     * Both messages come from the preference's XML attributes and are null when an attribute is
     * not given.
     */
    public final String emptyMessage;
    public final String errorMessage;

    public ValidatedEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(LayoutIds.kes_preference);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableResources.Preference, 0, 0);
        // The class name is read here directly, not through SettingCheckers.createChecker, because
        // the same TypedArray also supplies the two messages.
        this.checker = SettingCheckers.instantiateChecker(a.getString(StyleableResources.Preference_checker));
        this.emptyMessage = a.getString(StyleableResources.Preference_emptyMessage);
        this.errorMessage = a.getString(StyleableResources.Preference_errorMessage);
        a.recycle();
    }

    /**
     * Decides whether setText keeps a value; it runs on every setText call, including those the
     * superclass makes itself.
     */
    public abstract boolean isValid(String text);

    @Override
    public final void onBindView(View view) {
        this.checker.updateView(this, view);
        super.onBindView(view);
    }

    @Override
    public final void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        this.dialogShowing = false;
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        String text = null;
        boolean isDialogVisible = false;
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // Read before the superclass runs, because the Bundle has to be unwrapped to its
            // nested state first.
            isDialogVisible = bundle.getBoolean("isDialogVisible");
            text = bundle.getString("text");
            Parcelable parcelable = bundle.getParcelable("state");
            if (parcelable != null) {
                state = parcelable;
            }
        }
        super.onRestoreInstanceState(state);
        if (isDialogVisible) {
            // Reopens the dialog and puts the unsaved text back with the cursor at its end; text
            // is non-null here because onSaveInstanceState always writes it along with a true
            // isDialogVisible.
            showDialog(null);
            EditText edit = getEditText();
            edit.setText(text);
            edit.setSelection(text.length());
        }
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        // The custom Bundle is written only while the dialog is open; otherwise the superclass's
        // own state is returned.
        if (this.dialogShowing) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("state", super.onSaveInstanceState());
            bundle.putBoolean("isDialogVisible", this.dialogShowing);
            bundle.putString("text", getEditText().getText().toString());
            return bundle;
        }
        return super.onSaveInstanceState();
    }

    @Override
    public void setText(String text) {
        // Invalid text is dropped without notice: neither the stored value nor the summary
        // changes.
        if (isValid(text)) {
            super.setText(text);
            setSummary(text);
        }
    }

    @Override
    public final void showDialog(Bundle state) {
        if (!this.dialogShowing) {
            Context context = getContext();
            AlertDialogBuilder builder = new AlertDialogBuilder(StyleResources.AlertDialogTheme, context);
            AlertParams params = builder.params;
            params.title = getDialogTitle();
            params.positiveButtonText = getPositiveButtonText();
            // No button listeners are set here; the positive button gets its handler only after
            // the dialog is shown.
            params.positiveButtonListener = null;
            params.negativeButtonText = getNegativeButtonText();
            params.negativeButtonListener = null;
            View contentView = LayoutInflater.from(getContext()).inflate(getDialogLayoutResource(), null);
            // EditTextPreference.onBindDialogView places the preference's EditText into this
            // layout, so getEditText below refers to a view inside this dialog.
            onBindDialogView(contentView);
            params.view = contentView;
            AlertDialog alertDialog = builder.create();
            if (state != null) {
                alertDialog.onRestoreInstanceState(state);
            }
            // DialogPreference handles the dismiss by calling onDialogClosed, which clears
            // dialogShowing.
            alertDialog.setOnDismissListener(this);
            // Clears any error left by an earlier failed validation, since the same EditText is
            // reused by every dialog.
            getEditText().setError(null);
            alertDialog.show();
            // Replaces the default positive button handling so the dialog stays open on invalid input
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ActionClickListener(9, this, alertDialog));
            // Set only after the dialog has been shown, so a failure while building it leaves the
            // flag false.
            this.dialogShowing = true;
        }
    }
}
