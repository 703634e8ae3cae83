/*
 * Applies a pick from the object-type dialog to the owner's field, setting 0 and row 0's subtitle,
 * then closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.evvania.R;

final class ObjectTypeClickListener implements DialogInterface.OnClickListener {

	private AvScanSettingsDetail owner;

	ObjectTypeClickListener(AvScanSettingsDetail detail) {
		owner = detail;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		// Negative values come from dialog buttons; re-picking the current type returns before
		// saving or dismissing.
		if (i < 0 || owner.objectTypeIndex == i) {
			return;
		}
		owner.objectTypeIndex = i;
		AntivirusSettings settings = (AntivirusSettings) Settings2.instance.getSection(0);
		settings.setValue(0, Integer.valueOf(owner.objectTypeIndex));
		settings.save();
		owner.updateItemText(0,
				owner.formatTitle(0,
						owner.context.getString(R.string.str_av_scan_object_types_objects_subtitle)));
		dialoginterface.dismiss();
	}
}
