/*
 * Supplies the enable checkbox for the web-filter settings screen. A click flips the stored flag
 * in settings section 9 and saves it. Turning it on asks the daemon to enable the web filter;
 * turning it off disables anti-phishing. The click then logs the change and refreshes the parent's
 * info item and list.
 */
package unnamed;

import com.norsavia.license.SdkLicenseViolationException;
import com.evvania.R;
import com.evvania.analytics.application.actions.Analytics.WebFilter;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.KMSLog;
import com.evvania.kmsshared.settings.APSettingsData;

final class ApEnableToggle implements ToggleAction {
    private ApSettingsDetail parent;

    ApEnableToggle(ApSettingsDetail parent) {
        this.parent = parent;
    }

    @Override
    public final SettingsItem createItem() {
        // The initial checked state comes from section 9, value 0. Whether the row is enabled
        // depends on gate 67.
        return new CheckBoxItem(this.parent.context.getString(R.string.settings_detail_ap_enable_title), null, (Boolean) ((APSettingsData) Settings2.instance.getSection(9)).getValue(0), new FixedSetting(67));
    }

    @Override
    public final void onClick() {
        APSettingsData section = (APSettingsData) Settings2.instance.getSection(9);
        // The stored flag is inverted, so the result does not depend on what the checkbox view
        // currently shows.
        boolean z = !((Boolean) section.getValue(0)).booleanValue();
        section.setValue(0, Boolean.valueOf(z));
        section.save();
        boolean isEnableAction = z;
        if (isEnableAction) {
            KMSApplication app = this.parent.app;
            // With no daemon, enabling only saves the flag. A license violation thrown by the
            // daemon is logged and does not stop the rest of the click.
            if (app.daemon != null) {
                try {
                    app.daemon.enableWebFilter();
                } catch (SdkLicenseViolationException e) {
                    KMSLog.a("KMS", e);
                }
            }
        } else {
            this.parent.app.disableAntiPhishing(true);
        }
        // The event is sent for both directions, always with the "Manual" source.
        WebFilter.enabledSet(isEnableAction, "Manual");
        // The info item is refreshed first, then the whole item list, so the status text and the
        // checkbox subtitle match the new flag.
        this.parent.infoItem.refresh();
        this.parent.items5.refresh(this.parent.adapter);
    }

    @Override
    public final String getDescription(String originalTitle) {
        // Reads the saved flag again rather than the checkbox, so the subtitle follows what
        // onClick stored.
        if (((Boolean) ((APSettingsData) Settings2.instance.getSection(9)).getValue(0)).booleanValue()) {
            return this.parent.context.getString(R.string.settings_detail_ap_enabled_subtitle);
        }
        return this.parent.context.getString(R.string.settings_detail_ap_disabled_subtitle);
    }
}
