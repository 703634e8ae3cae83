/*
 * Handles taps in the checked-object-type dialog. A new, in-range index updates the fragment's
 * field and row text. It is then saved to section 5 key 1 under the MonitorSettings.class lock and
 * passed to the antivirus controller as setting 0.
 */
package unnamed;

import android.content.DialogInterface;

import com.evvania.R;
import com.evvania.kmsshared.KMSApplication;

final class MonitorObjectTypeClickListener implements DialogInterface.OnClickListener {
    private AntivirusMonitorFragment fragment;

    MonitorObjectTypeClickListener(AntivirusMonitorFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // A negative which, such as the negative button, fails this check, and so does reselecting
        // the current index. Either way nothing changes.
        if (which >= 0 && which < this.fragment.objectTypeNames.length && this.fragment.selectedObjectTypeIndex != which) {
            this.fragment.selectedObjectTypeIndex = which;
            String text = this.fragment.formatTitle(AntivirusMonitorFragment.ITEM_CHECKED_OBJECT_TYPE,
                    this.fragment.context.getString(R.string.str_av_permanent_protection_pobjects_subtitle));
            this.fragment.updateItemText(AntivirusMonitorFragment.ITEM_CHECKED_OBJECT_TYPE, text);
            MonitorSettings settings = (MonitorSettings) Settings2.instance.getSection(5);
            synchronized (MonitorSettings.class) {
                settings.setValue(0x01, this.fragment.selectedObjectTypeIndex);
                settings.save();
            }
            KMSApplication.getAntivirusController().applySetting(0, this.fragment.selectedObjectTypeIndex);
            dialog.dismiss();
        }
    }
}
