/*
 * Checks whether a scheduled database update or scheduled scan was missed, and starts it if so.
 * The update settings section is read first, then the scan settings section. In each, mode 2 skips
 * the check, mode 1 means a daily schedule with a one-day step back, and any other mode is weekly
 * with a seven-day step. isScheduleMissed rebuilds the most recent scheduled moment on the local
 * calendar and compares the stored last-run time with it.
 */
package unnamed;

import android.util.Log;

import com.evvania.antivirus.AntivirusUpdateReason;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.alarmscheduler.ScannerPeriodicEvent;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public final class ScheduledScanChecker {
	public final void runScheduledUpdates() {
		UpdateSettings familySettings;
		AntivirusSettings _settings;
		familySettings = (UpdateSettings) Settings2.instance.getSection(3);
		int updatesMode = (Integer) familySettings.getValue(3);
		if (updatesMode != 2) {
			Long databaseScheduledStartTime = (Long) familySettings.getValue(4);
			long scheduledUpdatesTime = (Long) familySettings.getValue(1);
			int scheduledUpdatesWeekDay = (Integer) familySettings.getValue(2);
			int range = 7;
			if (updatesMode == 1) {
				range = 1;
			}
			if (isScheduleMissed(databaseScheduledStartTime.longValue(), range, scheduledUpdatesTime, scheduledUpdatesWeekDay,
							updatesMode == 1)) {
				// The update is started with a null first argument and the Scheduled reason.
				KMSApplication.getInstance().getAntiVirusUpdater().basesUpdater.get().startUpdate(null, AntivirusUpdateReason.Scheduled);
			}
		}
		_settings = (AntivirusSettings) Settings2.instance.getSection(0);
		int scanMode = (Integer) _settings.getValue(4);
		if (scanMode != 2) {
			Long lastScheduledScanTime = (Long) _settings.getValue(8);
			long scheduledTime = (Long) _settings.getValue(5);
			int scheduledWeekDay = (Integer) _settings.getValue(6);
			int range2 = 7;
			if (scanMode == 1) {
				range2 = 1;
			}
			// The scan check repeats the update check with the scan section's own mode, time,
			// weekday and last-run values.
			if (isScheduleMissed(lastScheduledScanTime.longValue(), range2, scheduledTime, scheduledWeekDay, scanMode == 1)) {
				KMSApplication.getInstance();
				KMSApplication.runScheduledScan((ScannerPeriodicEvent) null);
			}
		}
	}

	// Tells whether the last run happened before the latest scheduled time that has already passed
	private static boolean isScheduleMissed(long lastCheckTimeMillis, int checkPeriodDays, long scheduledTimeMillis,
			int scheduledDayOfWeek, boolean everyDay) {
		boolean isMissed = false;
		// A stored last-run time of zero is never treated as missed, so the method returns false.
		if (lastCheckTimeMillis != 0) {
			Date todayDate = new Date();
			GregorianCalendar thisTimeCalendar = new GregorianCalendar();
			thisTimeCalendar.setTime(todayDate);
			// Only the hour and minute are taken from the stored time, read in GMT, and then set
			// on the local calendar.
			Calendar scheduledTimeCalendar = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
			scheduledTimeCalendar.setTimeInMillis(scheduledTimeMillis);

			if (!everyDay) {
				// For a weekly schedule it moves the date to the scheduled weekday of the current week.
				thisTimeCalendar.set(Calendar.DAY_OF_WEEK, scheduledDayOfWeek);
			}
			int hourOfDay = scheduledTimeCalendar.get(Calendar.HOUR_OF_DAY);
			int minute = scheduledTimeCalendar.get(Calendar.MINUTE);
			thisTimeCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
			thisTimeCalendar.set(Calendar.MINUTE, minute);
			thisTimeCalendar.set(Calendar.SECOND, 0);
			Date scheduledTimeToDay = thisTimeCalendar.getTime();
			// For example, with a daily 09:00 schedule and a current time of 08:00, today's 09:00
			// is still ahead, so the step goes back one day to yesterday's 09:00. A weekly
			// schedule steps back seven days instead.
			if (scheduledTimeToDay.after(todayDate)) {
				thisTimeCalendar.add(Calendar.DAY_OF_YEAR, -checkPeriodDays);
				scheduledTimeToDay = thisTimeCalendar.getTime();
			}
			Date lastCheckTime = new Date(lastCheckTimeMillis);
			// A last run exactly at the scheduled moment, or after it, does not count as missed.
			// Only a strictly earlier run does.
			if (lastCheckTime.before(scheduledTimeToDay)) {
				isMissed = true;
				Log.e("KMS-missing", "result is true");
			} else {
				isMissed = false;
			}
		}
		return isMissed;
	}
}
