package com.evvania.kmsshared.alarmscheduler;

import java.util.Date;

import unnamed.RateSettings;
import unnamed.Settings2;

/**
 * Alarm manager event for show "Rate Us" activity.
 * Next run time is moved 10 days ahead when it has passed.
 */
public class RateUsPeriodicEvent extends PeriodicEvent {
    public static final int SEC_1 = 1000;
    
    
    private static final long serialVersionUID = 1L;

    public RateUsPeriodicEvent() {
        updateNextTime();
    }

    @Override
    public void onStartEvent() {
        //set next date
        updateNextTime();

        RateSettings rateSection = (RateSettings) 
        Settings2.instance
        .getSection(8);

        rateSection.setValue(1, Boolean.TRUE);
        rateSection.save();
    }
    
    @Override
    public void updateNextTime() {
        //set new date
        long now = System.currentTimeMillis();
        
        RateSettings rateSection = (RateSettings) 
        Settings2.instance
        .getSection(8);
                
        // Setting 0 holds the next show time. A past value becomes now + 864,000,000 ms (10 days),
        // and flag 1 is set and saved.
        long nextTime = (Long) rateSection.getValue(0);

        mNextDate = new Date(nextTime);
        if (mNextDate.getTime() < now) {
            mNextDate.setTime(now + 864000000L);
            rateSection.setValue(1, Boolean.TRUE);
            rateSection.setValue(0, Long.valueOf(now + 864000000L));
            rateSection.save();
        }
    }
}
