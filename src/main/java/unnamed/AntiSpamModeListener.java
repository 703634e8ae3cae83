/*
 * Handles a pick in the anti-spam mode dialog. It stores the chosen index as the new mode and
 * rewrites the mode row's subtitle. It then rebuilds the contacts blocker under a progress dialog,
 * reports the choice to analytics, and re-enables the dependent checkbox rows.
 */
package unnamed;

import android.content.DialogInterface;

import com.evvania.R;
import com.evvania.antispam.ContactsBlocker;
import com.evvania.antispam.ContactsBlocker.Mode;

final class AntiSpamModeListener implements DialogInterface.OnClickListener {
    private AntiSpamSettingsDetail owner;

    AntiSpamModeListener(AntiSpamSettingsDetail owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.filterSettings.setMode(which);
        // Picking mode 0 (first entry) stores the mode but leaves the update time unchanged.
        if (which != 0) {
            this.owner.filterSettings.recordUpdateTime();
        }
        // The subtitle index is read back through getMode() after setMode, so it shows the stored
        // value.
        this.owner.updateItemText(2, String.format(this.owner.context.getString(R.string.str_antispam_mode_subtitle), new Object[]{this.owner.context.getResources().getStringArray(R.array.antispam_modes)[this.owner.filterSettings.getMode()]}));
        dialog.dismiss();
        // Bit 0 picks the blocker mode: modes 1 and 3 give ON, modes 0 and 2 give OFF. For
        // example, which = 2 gives 2 & 1 = 0, so OFF.
        boolean allowContacts = (which & 1) != 0;
        ContactsBlocker contactsBlocker = ContactsBlocker.create(this.owner.fragment.getActivity(), allowContacts ? Mode.ON : Mode.OFF);
        new ProgressDialogHelper(contactsBlocker.activity, contactsBlocker, 0, contactsBlocker.activity.getString(R.string.antispam_updating_contacts)).show();
        String metricParam;
        // Labels match the order of the antispam_modes array. Any index above 3 is reported as
        // "Unknown".
        switch (which) {
            case 0:
                metricParam = "Disabled";
                break;
            case 1:
                metricParam = "Black list";
                break;
            case 2:
                metricParam = "White list";
                break;
            case 3:
                metricParam = "Both lists";
                break;
            default:
                metricParam = "Unknown";
                break;
        }
        AppUtils.sendEvent("AntiSpam", "AntiSpamChangeFilterMode", metricParam, (Long) null);
        // Must come after setMode so that items 3 and 4 follow the new choice.
        this.owner.applyMode(which);
    }
}
