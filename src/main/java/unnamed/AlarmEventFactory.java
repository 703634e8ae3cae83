/*
 * Maps a numeric event id to a new scheduler event object, pulling settings and license state from
 * app-wide singletons where an event needs them. Most ids construct their event unconditionally.
 * Ids 7, 8 and 14 build one only when the stored license state allows it. Any id without a case,
 * such as 2 or 3, yields null, so callers must handle a null return.
 */
package unnamed;

import app.di.ComponentHolder;

import com.dorrarex.kts.antitheft.remoting.AntiThiefScheduler;
import com.evvania.kmsshared.alarmscheduler.AkPeriodicEvent;
import com.evvania.kmsshared.alarmscheduler.AlarmEvent;
import com.evvania.kmsshared.alarmscheduler.BasesExpiredSingleTimeEvent;
import com.evvania.kmsshared.alarmscheduler.CompliancePunishmentAlarmEvent;
import com.evvania.kmsshared.alarmscheduler.EeLicenseScheduler;
import com.evvania.kmsshared.alarmscheduler.LicenseExpireEvent;
import com.evvania.kmsshared.alarmscheduler.LicenseExpiresSoonEvent;
import com.evvania.kmsshared.alarmscheduler.LicenseRefreshEvent;
import com.evvania.kmsshared.alarmscheduler.RateUsPeriodicEvent;
import com.evvania.kmsshared.alarmscheduler.ScanExpiredSingleTimeEvent;
import com.evvania.kmsshared.alarmscheduler.ScannerPeriodicEvent;
import com.evvania.kmsshared.alarmscheduler.UpdaterPeriodicEvent;

import java.util.Date;

public class AlarmEventFactory {
    /**
     * Returns a fresh instance on each call; nothing is cached between calls.
     */
    public AlarmEvent createEvent(int eventId) {
        AlarmEvent event = null;
        switch (eventId) {
            case 0:
                event = new ScannerPeriodicEvent(ComponentHolder.instance.getComponent().getSettingsProvider().getAntivirusSettings());
                break;
            case 1:
                event = new UpdaterPeriodicEvent(ComponentHolder.instance.getComponent().getSettingsProvider());
                break;
            case 4:
                event = new BasesExpiredSingleTimeEvent();
                break;
            case 5:
                event = new RateUsPeriodicEvent();
                break;
            case 6:
                event = new AntiThiefScheduler();
                break;
            case 7:
                // Section 15 is cast to LicenseSettings, so it must be one; values 0 and 1 are
                // unboxed and must hold an Integer and a Long.
                LicenseSettings licenseSettings = (LicenseSettings) Settings2.instance.getSection(15);
                long lastCheckTime = (Long) licenseSettings.getValue(1);
                int activationState = (Integer) licenseSettings.getValue(0);
                if (activationState != 2) {
                    // The delay is clamped at zero: a last check time 5000 ms before now gives
                    // max(0, -5000) = 0. When the activation state is 2 the event stays null.
                    event = new LicenseRefreshEvent(Math.max(0L, lastCheckTime - System.currentTimeMillis()), true);
                }
                break;
            case 8:
                ActivationState _activationState = AppContext.getEventRouter().activationStateProvider.getState();
                // With no ticket, or an expiration time not later than now, the event stays null,
                // so an already expired license schedules nothing.
                if (_activationState.getTicket() != null) {
                    long expirationTime = _activationState.getExpirationTime();
                    if (expirationTime > System.currentTimeMillis()) {
                        Date expirationDate = new Date(expirationTime);
                        event = new LicenseExpireEvent(expirationDate);
                    }
                }
                break;
            case 10:
                event = new LicenseExpiresSoonEvent();
                break;
            case 13:
                event = new ScanExpiredSingleTimeEvent();
                break;
            case 14:
                _activationState = AppContext.getEventRouter().activationStateProvider.getState();
                TicketInfo ticketInfo = _activationState.getTicket();
                if (ticketInfo != null) {
                    // Unlike id 8, this passes the ticket's start date, with no check that it lies
                    // in the future.
                    Date licenseIssueTime = new Date(ticketInfo.getStartDate());
                    event = new LicenseExpireEvent(licenseIssueTime);
                }
                break;
            case 15:
                event = new AkPeriodicEvent();
                break;
            case 16:
                event = new EeLicenseScheduler();
                break;
            case 17:
                event = new CompliancePunishmentAlarmEvent();
                break;
        }
        return event;
    }
}
