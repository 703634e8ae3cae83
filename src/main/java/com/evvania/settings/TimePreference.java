/*
 * Stores a time of day as milliseconds since midnight in a long preference and edits it through a
 * 24-hour TimePicker dialog. savedValue is the committed, persisted value and currentValue is the
 * one being edited. onCreateDialogView loads the picker from currentValue, applyPickedTime reads
 * the picker back, commitValue persists the result, and onDialogClosed resets currentValue to
 * savedValue. Both the Calendar and the SimpleDateFormat use UTC, so 07:30 is stored as 7 ×
 * 3,600,000 + 30 × 60,000 = 27,000,000 and formats back to "07:30" with no zone offset. Instance
 * state carries the picker's hour and minute across recreation while the dialog is open.
 */
package com.evvania.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TimePicker;

import com.evvania.LayoutIds;
import app.actions.DialogClickListener;
import locale.LocaleCompat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class TimePreference extends DialogPreference {
    public long savedValue;
    public long currentValue;
    /**
     * This stays false until the first commit, which forces commitValue to persist even when
     * currentValue equals a savedValue still at its initial 0.
     */
    public boolean valueSet;
    public TimePicker timePicker;
    public final AvailabilityChecker$SettingAvailabilityChecker availabilityChecker;
    public final SimpleDateFormat timeFormat;

    public TimePreference(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setLayoutResource(LayoutIds.kes_preference);
        availabilityChecker = SettingCheckers.createChecker(context, attrs);

        Configuration configuration = context.getResources().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.timeFormat = new SimpleDateFormat("HH:mm", LocaleCompat.primaryLocale(configuration.getLocales()));
        } else {
            this.timeFormat = new SimpleDateFormat("HH:mm", configuration.locale);
        }
        this.timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    // Takes the time shown in the picker and commits it if the change listener accepts it
    public static void applyPickedTime(TimePreference preference) {
        TimeUnit unit = TimeUnit.HOURS;
        int sdk = Build.VERSION.SDK_INT;
        // getHour and getMinute exist only from API 23; older releases offer only the boxed
        // getCurrentHour and getCurrentMinute.
        long hoursMillis = unit.toMillis(sdk >= 23 ? preference.timePicker.getHour() : preference.timePicker.getCurrentHour().intValue());
        // currentValue is assigned before the listener is asked, so a rejected time stays in
        // currentValue until onDialogClosed restores savedValue.
        if (preference.callChangeListener(preference.currentValue = TimeUnit.MINUTES.toMillis(sdk >= 23 ? preference.timePicker.getMinute()
                : preference.timePicker.getCurrentMinute().intValue()) + hoursMillis)) {
            preference.commitValue();
        }
    }

    public final void commitValue() {
        // Writes only when the value changed or nothing has been committed yet, then mirrors the
        // value into savedValue and the summary; notifyChanged refreshes the bound row.
        if ((this.savedValue != this.currentValue) || !this.valueSet) {
            persistLong(this.currentValue);
            notifyChanged();
            this.savedValue = this.currentValue;
            this.valueSet = true;
            setSummary(this.timeFormat.format(this.savedValue));
        }
    }

    @Override
    public final void onBindView(View view) {
        this.availabilityChecker.updateView(this, view);
        super.onBindView(view);
    }

    @Override
    public final View onCreateDialogView() {
        this.timePicker = new TimePicker(getContext());
        this.timePicker.setIs24HourView(Boolean.TRUE);
        // Reading the hour and minute in UTC reverses the sum made in applyPickedTime: 27,000,000
        // gives hour 7 and minute 30.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(this.currentValue);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.timePicker.setHour(hour);
        } else {
            this.timePicker.setCurrentHour(hour);
        }
        int minute = calendar.get(Calendar.MINUTE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.timePicker.setMinute(minute);
        } else {
            this.timePicker.setCurrentMinute(minute);
        }
        return this.timePicker;
    }

    @Override
    public final void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        // After a commit both values are already equal; on cancel or rejection this discards the
        // edited time, so the next dialog opens at the saved one.
        this.currentValue = this.savedValue;
        this.timePicker = null;
    }

    @Override
    public final void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        builder.setPositiveButton(getContext().getString(android.R.string.ok), new DialogClickListener(this, 6));
        builder.setNegativeButton(getContext().getString(android.R.string.cancel), this);
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // The Bundle wraps the superclass state under "state", which is unwrapped before being
            // passed on; missing hour or minute keys read as 0.
            Parcelable parcelable = bundle.getParcelable("state");
            if (parcelable != null) {
                state = parcelable;
            }
            long hoursMillis = TimeUnit.HOURS.toMillis(bundle.getInt("hour"));
            this.currentValue = TimeUnit.MINUTES.toMillis(bundle.getInt("minute")) + hoursMillis;
        }
        // currentValue must be set before this call because the superclass may reopen the dialog
        // here, and the picker is built from currentValue.
        super.onRestoreInstanceState(state);
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        // Only an open dialog has a picker; otherwise the plain superclass state is saved, and a
        // later restore leaves currentValue untouched.
        if (this.timePicker != null) {
            View focusedView = this.timePicker.findFocus();
            if (focusedView instanceof EditText) {
                ((EditText) focusedView).clearFocus();
            }
            Bundle bundle = new Bundle();
            bundle.putParcelable("state", super.onSaveInstanceState());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                bundle.putInt("hour", this.timePicker.getHour());
            } else {
                bundle.putInt("hour", this.timePicker.getCurrentHour());
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                bundle.putInt("minute", this.timePicker.getMinute());
            } else {
                bundle.putInt("minute", this.timePicker.getCurrentMinute());
            }
            return bundle;
        }
        return super.onSaveInstanceState();
    }

    @Override
    public final void onSetInitialValue(boolean updateRestoredInstanceValue, Object defaultValue) {
        long j;
        if (updateRestoredInstanceValue) {
            // The restored path reads the persisted long, falling back to savedValue, and only
            // updates the summary without writing anything.
            j = getPersistedLong(savedValue);
        } else {
            j = (Long) defaultValue;
        }
        this.savedValue = j;
        this.currentValue = j;
        if (!updateRestoredInstanceValue) {
            // valueSet is still false at this point, so commitValue persists the default value.
            commitValue();
        } else {
            setSummary(this.timeFormat.format(j));
        }
    }
}
