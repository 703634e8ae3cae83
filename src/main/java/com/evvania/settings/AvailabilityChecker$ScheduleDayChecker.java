/*
 * Enables a schedule-day preference only when the base checks pass and the stored period is
 * Weekly. For any other period, including Off and Daily, its text is drawn in the disabled color.
 */
package com.evvania.settings;

import android.preference.Preference;

import com.evvania.kmsshared.settings.SchedulePeriod;

public class AvailabilityChecker$ScheduleDayChecker
extends AvailabilityChecker$ScheduleChecker {
    public AvailabilityChecker$ScheduleDayChecker() {
        super(0);
    }

    @Override
    public final boolean isAvailable(Preference preference) {
        return super.isAvailable(preference) && AvailabilityChecker$ScheduleChecker.getSchedulePeriod(preference) == SchedulePeriod.Weekly;
    }

    @Override
    public final boolean usesDisabledColor(Preference preference) {
        return !(AvailabilityChecker$ScheduleChecker.getSchedulePeriod(preference) == SchedulePeriod.Weekly);
    }
}
