/*
 * A dialog-backed single-choice preference that stores the chosen position as an int index into
 * entries. It shows the chosen entry as its summary, adding the entry's summary line when
 * entrySummaries is set. Entries, summaries and an optional disableState index come from XML
 * attributes, and an availability checker built from the same attributes adjusts the bound row.
 * showDialog builds the dialog itself and hands clicks to ListPreferenceClickListener.
 * dialogShowing tracks whether the dialog is open, so the open state survives re-creation through
 * a wrapping Bundle. Subclasses can change the stored form by overriding getPersistedInt and
 * persistInt.
 */
package com.evvania.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;

import com.dorrarex.view.StyleableResources;
import com.dorrarex.view.StyleResources;
import com.evvania.LayoutIds;

import adapters.SummaryAdapter;

/**
 * List preference: displays items from the specified arguments with summary paragraph
 * <p>
 * <attr name="entrySummaries" format="reference" />
 */
public class ListPreference extends DialogPreference {

    public final AvailabilityChecker$SettingAvailabilityChecker availabilityChecker;
    /**
     * This is the index whose selection disables dependents. The default of -1 matches no
     * position, so without the attribute only the superclass rule applies.
     */
    public final int disableState;
    public final CharSequence[] entries;
    /**
     * May be null when the attribute is absent. Every use checks for null and falls back to
     * entries alone.
     */
    public final CharSequence[] entrySummaries;
    public boolean dialogShowing;
    /**
     * Starts false, so the first setValueIndex call persists and sets the summary even when the
     * item equals the initial valueIndex of 0.
     */
    public boolean valueInitialized;
    public int valueIndex;

    public ListPreference(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        setLayoutResource(LayoutIds.kes_preference);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableResources.ListPreference, 0, 0);
        entries = a.getTextArray(StyleableResources.ListPreference_entries);
        entrySummaries = a.getTextArray(StyleableResources.ListPreference_entrySummaries);
        disableState = a.getInteger(StyleableResources.ListPreference_disableState, -1);
        a.recycle();
        availabilityChecker = SettingCheckers.createChecker(context, attrs);
    }

    /**
     * Exposes the protected callChangeListener as a static helper.
     */
    public static boolean invokeChangeListener(ListPreference preference, Integer value) {
        return preference.callChangeListener(value);
    }

    @Override
    public final void onBindView(View view) {
        // The checker adjusts the view before the base binding runs.
        availabilityChecker.updateView(this, view);
        super.onBindView(view);
    }

    @Override
    public final void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        // Clearing the flag lets showDialog open the dialog again. It is reached through
        // DialogPreference's dismiss handling.
        dialogShowing = false;
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // A missing or non-integer default resolves to index 0.
        return a.getInteger(index, 0);
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        boolean isDialogVisible = false;

        // The state is a Bundle only when onSaveInstanceState wrapped it because the dialog was
        // open. The inner state is unwrapped before the superclass sees it.
        if (state instanceof Bundle) {
            final Bundle temp = (Bundle) state;
            isDialogVisible = temp.getBoolean("isDialogVisible");
            final Parcelable parcelable = temp.getParcelable("state");
            if (parcelable != null) {
                state = parcelable;
            }
        }

        super.onRestoreInstanceState(state);

        if (isDialogVisible) {
            // The dialog is reopened with a null state, so only its visibility is carried over,
            // not its internal view state.
            showDialog(null);
        }
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        if (dialogShowing) {
            final Bundle container = new Bundle();
            container.putParcelable("state", super.onSaveInstanceState());
            container.putBoolean("isDialogVisible", dialogShowing);
            return container;
        }

        return super.onSaveInstanceState();
    }

    @Override
    public final void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // When restoring, the persisted int is read with the current valueIndex as fallback.
        // Otherwise defaultValue must be the Integer produced by onGetDefaultValue.
        setValueIndex(restoreValue ? getPersistedInt(valueIndex) : (Integer) defaultValue);
    }

    @Override
    public final boolean shouldDisableDependents() {
        // For example, with disableState 2, selecting index 2 disables dependents regardless of
        // the superclass result.
        return valueIndex == disableState || super.shouldDisableDependents();
    }

    @Override
    public final void showDialog(Bundle state) {
        // This guard prevents a second dialog from being stacked while one is open.
        if (!dialogShowing) {
            Context context = getContext();

            androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(context, StyleResources.AlertDialogTheme_ButtonsReversed);

            // dialog title, no positive button, negative button without a listener
            dialogBuilder.setTitle(getDialogTitle());
            // There is no positive button, so a choice takes effect only through the item click
            // listener.
            dialogBuilder.setPositiveButton((CharSequence) null, null);
            dialogBuilder.setNegativeButton(getNegativeButtonText(), null);

            final CharSequence[] localEntries = entries;
            final CharSequence[] localEntrySummaries = entrySummaries;
            // Both paths preselect the current valueIndex. The adapter path renders each entry
            // with its summary, and the other path renders entries alone.
            if (localEntrySummaries != null) {
                SummaryAdapter summaryAdapter =
                        new SummaryAdapter(localEntries, localEntrySummaries);
                int selectedItem = valueIndex;
                DialogInterface.OnClickListener entryClickHandler =
                        new ListPreferenceClickListener(this);
                dialogBuilder.setSingleChoiceItems(summaryAdapter, selectedItem, entryClickHandler);
            } else {
                int selectedItem = valueIndex;
                DialogInterface.OnClickListener entryClickHandler =
                        new ListPreferenceClickListener(this);
                dialogBuilder.setSingleChoiceItems(localEntries, selectedItem, entryClickHandler);
            }

            Dialog d = dialogBuilder.create();
            if (state != null) {
                d.onRestoreInstanceState(state);
            }
            // The preference itself is the dismiss listener. DialogPreference.onDismiss then calls
            // onDialogClosed, which clears dialogShowing.
            d.setOnDismissListener(this);
            d.show();

            dialogShowing = true;
        }
    }

    public final void setValueIndex(int item) {
        boolean changed = (item != valueIndex);
        // The value is applied on any change, and once unconditionally for the first
        // initialization.
        if (changed || !valueInitialized) {
            valueIndex = item;
            valueInitialized = true;
            persistInt(item);

            final CharSequence[] localEntries = entries;
            final CharSequence[] localEntrySummaries = entrySummaries;

            if (localEntrySummaries != null) {
                // For example, an entry "Off" with summary "No checks" becomes "Off\nNo checks".
                // An index outside entries throws ArrayIndexOutOfBoundsException.
                setSummary(localEntries[valueIndex] + "\n" + localEntrySummaries[valueIndex]);
            } else {
                setSummary(localEntries[valueIndex]);
            }

            // Dependents and listeners are notified only on a real change, not on the first
            // initialization to the same value.
            if (changed) {
                notifyDependencyChange(shouldDisableDependents());
                notifyChanged();
            }
        }
    }
}
