/*
 * Handles a choice in a ListPreference dialog: the chosen index is applied only when
 * ListPreference.invokeChangeListener accepts it, and the dialog is dismissed either way.
 */
package com.evvania.settings;

import android.content.DialogInterface;

public final class ListPreferenceClickListener implements DialogInterface.OnClickListener {
    public final ListPreference preference;

    public ListPreferenceClickListener(ListPreference listPreference) {
        this.preference = listPreference;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The index is boxed so it can be passed as the new value to the change listener.
        Integer i = which;
        ListPreference listPreference = this.preference;
        if (ListPreference.invokeChangeListener(listPreference, i)) {
            listPreference.setValueIndex(which);
        }
        dialog.dismiss();
    }
}
