/*
 * Base class for schedule preferences. Subclasses decide availability and greying-out from a
 * schedule period stored under a key derived from the preference's own key. updateView first
 * applies the base enable and lock handling, then recolors the title and summary with the active
 * or disabled color.
 */
package com.evvania.settings;

import android.preference.Preference;
import android.view.View;
import android.widget.TextView;

import com.dorrarex.view.ColorResources;
import com.evvania.kmsshared.settings.SchedulePeriod;
import androidx.core.content.ContextCompat;

abstract class AvailabilityChecker$ScheduleChecker
        extends AvailabilityChecker$SettingAvailabilityChecker {
    public final int disabledColor = ColorResources.mt_marina_black_text_color_disabled;
    public final int activeColor = ColorResources.mt_marina_primary_color;

    private AvailabilityChecker$ScheduleChecker() {
        super(0);
    }

    public AvailabilityChecker$ScheduleChecker(int ignored) {
        this();
    }

    public boolean usesDisabledColor(Preference preference) {
        return false;
    }

    public static SchedulePeriod getSchedulePeriod(Preference preference) {
        // Derives the period key from the preference key. For example, "scanDay" or "scanTime"
        // both become "scanPeriod". Every occurrence of Day or Time is replaced, not only a
        // suffix.
        String periodKey = preference.getKey().replace("Day", "Period").replace("Time", "Period");
        // A missing stored value defaults to Off. A stored name that matches no SchedulePeriod
        // constant makes valueOf throw IllegalArgumentException.
        String periodName = preference.getSharedPreferences().getString(periodKey, SchedulePeriod.Off.name());
        return SchedulePeriod.valueOf(periodName);
    }

    @Override
    public void updateView(Preference preference, View view) {
        super.updateView(preference, view);
        // The color resource is resolved on each bind. The default usesDisabledColor returns
        // false, so only subclasses that override it grey out their text.
        int resource = this.usesDisabledColor(preference) ? this.disabledColor : this.activeColor;
        int color = ContextCompat.getColor(view.getContext(), resource);
        TextView textView = (TextView) view.findViewById(android.R.id.title);
        if (textView != null) {
            textView.setTextColor(color);
        }
        if ((textView = (TextView) view.findViewById(android.R.id.summary)) != null) {
            textView.setTextColor(color);
        }
    }
}
