package com.dorrarex.core.featureflags.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import java.util.List;

import kotlin.Pair;

/**
 * Fills the text field with the integer second element of the chosen pair.
 */
public final class AutoCompleteItemClickListener implements AdapterView.OnItemClickListener {
    public final List values;
    public final AutoCompleteTextView textView;

    public AutoCompleteItemClickListener(List list, AutoCompleteTextView autoCompleteTextView) {
        this.values = list;
        this.textView = autoCompleteTextView;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Position i refers to the adapter's current (possibly filtered) list, so the chosen
        // item is looked up in values by the text the adapter shows for it, "NAME [value]".
        Object item = adapterView.getItemAtPosition(i);
        Pair pair = (Pair) this.values.get(i);
        for (Object value : this.values) {
            Pair candidate = (Pair) value;
            if ((candidate.getFirst() + " [" + candidate.getSecond() + "]").equals(item)) {
                pair = candidate;
                break;
            }
        }
        // intValue truncates the Number.
        String string = String.valueOf(((Number) pair.getSecond()).intValue());
        this.textView.setText(string);
        // Puts the cursor at the end of the new text.
        this.textView.setSelection(string.length());
    }
}
