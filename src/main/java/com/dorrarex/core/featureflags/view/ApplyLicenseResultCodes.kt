/*
 * Binds the license result-code labels to an autocomplete field on the main thread: it tints the
 * field green, fills its dropdown from codes and installs a click listener that receives the name
 * and value pairs.
 */
package com.dorrarex.core.featureflags.view

import android.content.res.ColorStateList
import android.graphics.Color
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import androidx.core.view.ViewCompat
import java.lang.ref.WeakReference

fun applyLicenseResultCodes(
    weakRef: WeakReference<AutoCompleteTextView>,
    codes: List<String>,
    constants: List<Pair<String, Int>>
) {
    // If the view has already been garbage-collected, nothing happens.
    weakRef.get()?.let { view ->
        ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(Color.GREEN))
        view.setAdapter(ArrayAdapter(view.context, android.R.layout.simple_list_item_1, codes))
        // codes is built from constants in the same order, so the pair at each position matches
        // the label shown there.
        view.onItemClickListener = AutoCompleteItemClickListener(constants, view)
    }
}
