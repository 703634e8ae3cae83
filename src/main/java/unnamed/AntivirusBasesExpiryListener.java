/*
 * Registers itself with TimeUpdatedReceiver on construction and re-checks antivirus base expiry on
 * each time update. It posts a BasesExpired event while no minutes remain, and when the expiry
 * state differs from the status notification it reposts the notification. Once the bases are no
 * longer expired, it also schedules endpoint event 4.
 */
package unnamed;

import com.evvania.antivirus.AntivirusEventType;
import com.evvania.kmsdaemon.TimeUpdatedReceiver;
import com.evvania.kmsshared.Utils;

public final class AntivirusBasesExpiryListener implements TimeChangeListener {
    public AntivirusBasesExpiryListener() {
        TimeUpdatedReceiver.addZoneListener(this);
    }

    @Override
    public final void onTimeUpdated() {
        // Zero or negative minutes both count as expired.
        boolean basesExpired = Utils.getMinutesUntilAvBasesDue() <= 0;
        if(basesExpired) {
            AppContext.getComponents().post2(AntivirusEventType.BasesExpired.newEvent());
        }

        if(basesExpired != StatusNotification.isBasesExpired()) {
            StatusNotification.repost();
            if(!basesExpired) {
                AppContext.getEndpointClient().scheduleEvent(4);
            }
        }
    }
}
