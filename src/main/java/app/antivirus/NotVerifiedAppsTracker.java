/*
 * Keeps an editable copy of the installed and unverified package list from the antivirus settings.
 * save writes the list back together with a derived not-scanned count.
 */
package app.antivirus;

import com.evvania.kmsshared.settings.AntivirusSectionSettings;
import com.evvania.kmsshared.settings.SettingsProvider;

import java.util.ArrayList;

public final class NotVerifiedAppsTracker implements EventMarker {
    public final ArrayList notVerifiedPackages;
    public final AntivirusSectionSettings antivirusSettings;
    /**
     * Added to the list size on save; for example, 3 listed packages and 2 extra store a count of
     * 5.
     */
    public int extraNotScannedCount;

    public NotVerifiedAppsTracker(SettingsProvider settingsProvider) {
        AntivirusSectionSettings antivirusSettings = settingsProvider.getAntivirusSettings();
        this.antivirusSettings = antivirusSettings;
        // Copied into a new list, so edits stay local until save commits them.
        this.notVerifiedPackages = new ArrayList(antivirusSettings.getInstalledAndNotVerifiedPackages());
    }

    public final void save() {
        AntivirusSectionSettings.Editor edit = this.antivirusSettings.edit();
        ArrayList arrayList = this.notVerifiedPackages;
        edit.setNotScannedAppsCount(arrayList.size() + this.extraNotScannedCount).setInstalledAndNotVerifiedPackages(arrayList).commit();
    }
}
