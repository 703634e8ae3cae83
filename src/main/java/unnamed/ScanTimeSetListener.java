/*
 * Stores the picked time when it differs from the current one, as milliseconds since midnight in
 * setting 5, then reapplies the update schedule and relabels the time row.
 */
package unnamed;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.evvania.R;
import com.evvania.kmsshared.KMSApplication;

final class ScanTimeSetListener implements TimePickerDialog.OnTimeSetListener {

	private AvScanSettingsDetail owner;

	ScanTimeSetListener(AvScanSettingsDetail detail) {
		owner = detail;
	}

	@Override
	public final void onTimeSet(TimePicker timepicker, int i, int j) {
		if (owner.hourOfDay == i && owner.minuteOfHour == j) {
		} else {
			owner.hourOfDay = i;
			owner.minuteOfHour = j;
			// E.g. 03:30 gives 210 × 60000 = 12,600,000.
			long l = (owner.hourOfDay * 60 + owner.minuteOfHour) * 60000;
			AntivirusSettings settings = (AntivirusSettings) Settings2.instance.getSection(0);
			settings.setValue(5, Long.valueOf(l));
			settings.save();
			KMSApplication.applyBasesUpdateFrequency();
			KMSApplication.applyUpdateSchedule();
			// swapDayIndex gives 6 here when the day row is hidden, otherwise 7.
			owner.updateItemText(owner.swapDayIndex(7),
					owner.formatTitle(7,
							owner.context.getString(R.string.str_av_scan_params_scantime_time_subtitle)));
		}
	}
}
