/*
 * A plain preference row whose availability and bound view are both driven by a checker.
 * SettingCheckers creates the checker from the name given in the checker XML attribute.
 * isAvailable reports the checker's isExtraAllowed result.
 */
package com.evvania.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import com.dorrarex.view.StyleableResources;
import com.evvania.LayoutIds;

public class PreferenceWithAvailabilityChecker extends Preference implements AvailabilityCondition {
    public final AvailabilityChecker$SettingAvailabilityChecker availabilityChecker;

    public PreferenceWithAvailabilityChecker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(LayoutIds.kes_preference);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableResources.Preference, 0, 0);
        // The checker is fixed at construction, so changing the attribute needs a new preference
        // instance.
        availabilityChecker = SettingCheckers.instantiateChecker(a.getString(StyleableResources.Preference_checker));
        a.recycle();
    }

    @Override
    public final boolean isAvailable() {
        return availabilityChecker.isExtraAllowed();
    }

    @Override
    public final void onBindView(View view) {
        // The checker adjusts the view first, then the base binding fills title and summary.
        availabilityChecker.updateView(this, view);
        super.onBindView(view);
    }
}
