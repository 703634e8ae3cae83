/*
 * Enables a schedule-time preference only when the base checks pass and the stored period is Daily
 * or Weekly. For any other period, such as Off, its text uses the disabled color. The color choice
 * ignores policy and license, so a row locked by them can still show the active color.
 */
package com.evvania.settings;

import android.preference.Preference;

import com.evvania.kmsshared.settings.SchedulePeriod;

public class AvailabilityChecker$ScheduleTimeChecker
extends AvailabilityChecker$ScheduleChecker {
    public AvailabilityChecker$ScheduleTimeChecker() {
        super(0);
    }

    @Override
    public final boolean isAvailable(Preference preference) {
        boolean available;
        SchedulePeriod period;
        // The period is read only when the base checks pass, because && short-circuits.
        if (super.isAvailable(preference) && ((period = AvailabilityChecker$ScheduleChecker.getSchedulePeriod(preference)) == SchedulePeriod.Daily || period == SchedulePeriod.Weekly)) {
            available = true;
        } else {
            available = false;
        }
        return available;
    }

    @Override
    public final boolean usesDisabledColor(Preference preference) {
        SchedulePeriod period = AvailabilityChecker$ScheduleChecker.getSchedulePeriod(preference);
        return !(period == SchedulePeriod.Daily || period == SchedulePeriod.Weekly);
    }
}
