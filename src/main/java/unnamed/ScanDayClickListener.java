/*
 * Handles a pick in the week-day dialog: a valid index differing from the current day is stored,
 * saved to setting 6, the update schedule is reapplied and row 6 is relabeled before closing.
 */
package unnamed;

import android.content.DialogInterface;

import com.evvania.R;
import com.evvania.kmsshared.KMSApplication;

final class ScanDayClickListener implements DialogInterface.OnClickListener {

	private AvScanSettingsDetail owner;

	ScanDayClickListener(AvScanSettingsDetail detail) {
		owner = detail;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		String as[] = owner.context.getResources()
				.getStringArray(R.array.week_days);
		if (i >= 0 && i < as.length && owner.dayIndex != i) {
			owner.dayIndex = i;
			AntivirusSettings settings = (AntivirusSettings) Settings2.instance.getSection(0);
			// Inverse of loadSettings: index 0 gives 1 % 7 + 1 = 2 and index 6 gives 0 + 1 = 1,
			// Calendar.DAY_OF_WEEK numbering.
			settings.setValue(6, (owner.dayIndex + 1) % 7 + 1);
			settings.save();
			KMSApplication.applyBasesUpdateFrequency();
			KMSApplication.applyUpdateSchedule();
			owner.updateItemText(6,
					owner.formatTitle(
							6,
							owner.context.getString(R.string.str_av_scan_params_scantime_day_subtitle)));
			dialoginterface.dismiss();
		}
	}
}
