package com.evvania.kmsshared.alarmscheduler;

import com.evvania.antivirus.AntivirusEventType;
import com.evvania.kmsshared.Utils;

import unnamed.AppContext;
import unnamed.StatusNotification;

/**
 * Event is launched when Bases expire to update notification area.
 */
public class BasesExpiredSingleTimeEvent extends SingleTimeAlarmEvent {
    private static final long serialVersionUID = 1L;

    public BasesExpiredSingleTimeEvent() {
        // Runs even if missed, so an expiry that passed while the alarm didn't fire still updates
        // the status.
        mRunIfMissed = true;
        setEventData(Utils.getMinutesUntilAvBasesDue());
    }

    @Override
    public void onStartEvent() {

        // The value is in minutes despite the name; 0 or less means the bases are due.
        int hours = Utils.getMinutesUntilAvBasesDue();
        boolean basesExpired = (hours <= 0);
        if (basesExpired) {
            // notify that bases expired
            AppContext.getComponents().dispatch(AntivirusEventType.BasesExpired.newEvent());
        }
        // The notification is reposted only when the expiry state differs from what it currently
        // shows.
        if (basesExpired != StatusNotification.isBasesExpired()) {
            StatusNotification.repost();
        }
    }

}
