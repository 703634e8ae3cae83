package com.evvania.kmsshared.alarmscheduler;

import java.util.Date;

import unnamed.AppContext;

public class LicenseExpireEvent extends SingleTimeAlarmEvent {
    private static final long serialVersionUID = 1L;

    /**
     * The date is used as given; a null date makes the storage discard the event. It runs even if
     * missed.
     */
    public LicenseExpireEvent(Date nextDate) {
        mNextDate = nextDate;
        mRunIfMissed = true;
    }

    @Override
    public void onStartEvent() {
        // Apply changes to the active license
        AppContext.getEventRouter().applyLicense();
    }
}
