/*
 * Handles a pick in the scan-mode dialog: an in-range index differing from the current mode
 * updates the owner, rebuilds and rebinds the rows, saves setting 4, reapplies the update schedule
 * and relabels row 5.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.evvania.R;
import com.evvania.kmsshared.KMSApplication;

final class ScanModeClickListener implements DialogInterface.OnClickListener {

	private AvScanSettingsDetail owner;

	ScanModeClickListener(AvScanSettingsDetail detail) {
		owner = detail;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		String as[] = owner.context.getResources()
				.getStringArray(R.array.auto_update_modes);
		if (i < 0 || i >= as.length || owner.scanModeIndex == i) {
			return;
		} else {
			// scanModeIndex must be set before buildItems, which reads it to decide whether the
			// day and time rows exist.
			owner.scanModeIndex = i;
			owner.buildItems();
			View view = owner.fragment.getView();
			owner.bindItems(view, owner.items);
			AntivirusSettings settings = (AntivirusSettings) Settings2.instance.getSection(0);
			settings.setValue(4, Integer.valueOf(owner.scanModeIndex));
			settings.save();
			KMSApplication.applyBasesUpdateFrequency();
			KMSApplication.applyUpdateSchedule();
			owner.updateItemText(5, owner.formatTitle(5, owner.context.getString(R.string.str_av_scan_params_scantime_subtitle)));
			dialoginterface.dismiss();
			return;
		}
	}
}
