package com.evvania.appconfig;

import java.util.Calendar;

/** Days of the week as the schedule settings store them: the java.util.Calendar day constants. */
public enum WeekDaysEnum {
    Monday(Calendar.MONDAY),
    Tuesday(Calendar.TUESDAY),
    Wednesday(Calendar.WEDNESDAY),
    Thursday(Calendar.THURSDAY),
    Friday(Calendar.FRIDAY),
    Saturday(Calendar.SATURDAY),
    Sunday(Calendar.SUNDAY);

    private final int value;

    WeekDaysEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
