/*
 * Applies a monitor mode change to AntivirusSettingsFragment on the UI thread, after
 * refreshMonitorState posts it.
 */
package unnamed;

import com.evvania.R;

final class UpdateAntivirusRunnable implements Runnable {
    private AntivirusSettingsFragment fragment;
    private int state;

    UpdateAntivirusRunnable(AntivirusSettingsFragment antivirusSettingsFragment, int monitorModeId) {
        this.fragment = antivirusSettingsFragment;
        this.state = monitorModeId;
    }

    public final void run() {
        this.fragment.refreshItem(AntivirusSettingsFragment.PERMANENT_PROTECTION_BUTTON, true);
        boolean monitorModeIsEnabled;
        // Mode id 0 disables the cloud item and checks the permanent protection header, matching
        // monitorMode == 0 in addItems. Any other id does the reverse.
        if (this.state != 0) {
            monitorModeIsEnabled = true;
        } else {
            monitorModeIsEnabled = false;
        }
        
        this.fragment.refreshItem(AntivirusSettingsFragment.CLOUD_CHECK, monitorModeIsEnabled);
        this.fragment.setSettingChecked(AntivirusSettingsFragment.PERMANENT_PROTECTION_INFO, monitorModeIsEnabled == false ? true : false);
        String text = this.fragment.formatTitle(AntivirusSettingsFragment.CLOUD_CHECK, null);
        this.fragment.updateItemText(AntivirusSettingsFragment.CLOUD_CHECK, text);
        // The checkbox is reset from the stored cloud flag, not kept from its on-screen state.
        this.fragment.setItemChecked(AntivirusSettingsFragment.CLOUD_CHECK, 
                (Boolean)((AntivirusSettings)Settings2.instance.getSection(0)).getValue(0x09));
        // formatTitle ignores this subtitle for PERMANENT_PROTECTION_BUTTON and builds the text
        // from the protection state.
        text = this.fragment.formatTitle(AntivirusSettingsFragment.PERMANENT_PROTECTION_BUTTON,
                this.fragment.context.getString(R.string.str_av_additional_permanent_protection_subtitle));
        this.fragment.updateItemText(AntivirusSettingsFragment.PERMANENT_PROTECTION_BUTTON, text);
    }
}
