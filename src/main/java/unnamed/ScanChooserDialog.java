/*
 * Dialog fragment that lists every AntivirusScanType with its name and description and starts the
 * scan the user picks. The items and subtitles are built in the enum's declared order. The same
 * array is handed to ScanTypeClickListener, so the clicked index maps back to the matching scan
 * type.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.evvania.antivirus.AntivirusScanType;

public final class ScanChooserDialog extends DialogFragment {
	/**
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.DialogFragment#onCreateDialog(android.os.Bundle)
	 */
	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		final AlertDialogBuilder builder = new AlertDialogBuilder(
				getActivity());

		builder.params.cancelable = true;
		builder.params.title = builder.params.context
				.getText(com.evvania.R.string.str_main_menu_av_scan_dial_title);
		builder.params.negativeButtonText = builder.params.context
				.getText(com.evvania.R.string.str_main_menu_av_scan_dial_cancel);
		builder.params.negativeButtonListener = null;

		// values() is called once and the result is shared with the listener, so the labels and
		// the click mapping always use the same order.
		final AntivirusScanType[] scanTypes = AntivirusScanType.values();
		final CharSequence[] items = new CharSequence[scanTypes.length];
		final CharSequence[] descs = new CharSequence[scanTypes.length];

		for (int i = 0; i < scanTypes.length; ++i) {
			items[i] = getString(scanTypes[i].getNameResId());
			descs[i] = getString(scanTypes[i].getDescriptionResId());
		}

		final ScanTypeClickListener listener = new ScanTypeClickListener(this,
				scanTypes);

		builder.params.items = items;
		builder.params.subtitles = descs;
		builder.params.multiChoice = false;
		builder.params.itemClickListener = listener;

		return builder.create();
	}

	/**
	 * Shows a new dialog under the tag scan-chooser-dialog through AppUtils.showFragment.
	 */
	public static void show(FragmentManager fragmentManager) {
		AppUtils.showFragment(new ScanChooserDialog(), "scan-chooser-dialog",
				fragmentManager);
	}
}
