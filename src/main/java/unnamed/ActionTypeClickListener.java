/*
 * Handles a tap in the action-type single-choice dialog of AntivirusMonitorFragment. It stores the
 * new index on the fragment, redraws the item subtitle, writes the index to the monitor settings
 * and passes it to the antivirus controller.
 */
package unnamed;

import android.content.DialogInterface;

import com.evvania.R;
import com.evvania.kmsshared.KMSApplication;

final class ActionTypeClickListener implements DialogInterface.OnClickListener {
    private AntivirusMonitorFragment fragment;

    ActionTypeClickListener(AntivirusMonitorFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // The negative button shares this listener and arrives with a negative which, so it fails
        // the range check. Picking the entry already selected matches the stored index, so that is
        // skipped as well.
        if (which >= 0 && which < this.fragment.actionTypeNames.length && this.fragment.selectedActionTypeIndex != which) {
            // The index must be set first because formatTitle reads it.
            this.fragment.selectedActionTypeIndex = which;
            String text = this.fragment.formatTitle(AntivirusMonitorFragment.ITEM_ACTION_TYPE,
                    this.fragment.context.getString(R.string.str_av_permanent_protection_virus_subtitle));
            this.fragment.updateItemText(AntivirusMonitorFragment.ITEM_ACTION_TYPE, text);
            MonitorSettings settings = (MonitorSettings)Settings2.instance.getSection(5);
            // Uses the same class lock that addItems reads these values under.
            synchronized (MonitorSettings.class) {
                settings.setValue(0x02, this.fragment.selectedActionTypeIndex);
                settings.save();
            }
            KMSApplication.getAntivirusController().applySetting(0x01, this.fragment.selectedActionTypeIndex);
            dialog.dismiss();
        }
    }
}
