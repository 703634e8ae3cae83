/*
 * Applies a pick from the virus-action dialog to the owner's field, setting 2 and row 3's
 * subtitle, then closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.evvania.R;

final class VirusActionClickListener implements DialogInterface.OnClickListener {
	private AvScanSettingsDetail owner;

	VirusActionClickListener(AvScanSettingsDetail detail) {
		owner = detail;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		// Negative values come from dialog buttons; re-picking the current action returns before
		// saving or dismissing.
		if (i < 0 || owner.virusActionIndex == i) {
			return;
		}
		owner.virusActionIndex = i;
		AntivirusSettings settings = (AntivirusSettings) Settings2.instance.getSection(0);
		settings.setValue(2, Integer.valueOf(owner.virusActionIndex));
		settings.save();
		owner.updateItemText(3,
				owner.formatTitle(3,
						owner.context.getString(R.string.str_av_scan_cure_params_cure_notpossible_subtitle)));
		dialoginterface.dismiss();
	}
}
