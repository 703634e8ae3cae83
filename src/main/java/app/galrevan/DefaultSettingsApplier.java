/*
 * Resets the settings sections to fixed defaults. A stub settings source is applied first, then
 * each section is opened with its own editor, changed and committed in turn, so each section is
 * written separately. Inherited helpers add their changes to the still-open editor before its
 * commit.
 */
package app.galrevan;

import com.evvania.antivirus.rtp.MonitorMode;
import com.evvania.appconfig.WeekDaysEnum;
import com.evvania.endpoint.BooleanPolicyApplier;
import com.evvania.endpoint.StubSettingsSource;
import com.evvania.kmsshared.settings.AdministrationSectionSettings;
import com.evvania.kmsshared.settings.AntiPhishingSettingsSection;
import com.evvania.kmsshared.settings.AntivirusModes;
import com.evvania.kmsshared.settings.AntivirusSettingsSection;
import com.evvania.kmsshared.settings.SchedulePeriod;
import com.evvania.kmsshared.settings.SystemManagementSettingsSection;

public final class DefaultSettingsApplier extends BooleanPolicyApplier {
    public final void applyDefaultSettings() {
        // This runs first, so the explicit section values committed below are written after
        // whatever this source applies.
        applySettingsSource(new StubSettingsSource(1), false, true);
        // All five anti-theft features are switched off in one commit.
        this.settingsProvider.getAntiTheftSettings().edit()
                .setBlockEnabled(false)
                .setWipeEnabled(false)
                .setFindEnabled(false)
                .setMugshotEnabled(false)
                .setAlarmEnabled(false)
                .commit();

        // The security center address is blanked and the update source type is fixed in a single
        // commit.
        this.settingsProvider.getAdministrationSettings().edit()
                .setSecurityCenterAddress("")
                .setUpdateSourceType(AdministrationSectionSettings.UpdateSourceType.KasperskyLabServers)
                .commit();

        // The editor goes to both inherited helpers and is committed only after both have run, so
        // their changes go out in the same commit.
        final SystemManagementSettingsSection.Editor systemManagementSettingsSectionEditor = this.settingsProvider.getSystemManagementSettings().edit();
        applySystemDefaults(systemManagementSettingsSectionEditor, true,true);
        applyManagementFlag(systemManagementSettingsSectionEditor, true);
        systemManagementSettingsSectionEditor.commit();

        final AntivirusSettingsSection.Editor antivirusSettingsSectionEditor = this.settingsProvider.getAntivirusSettings().edit();
        // Scheduled scans run after each update, with Monday and 09:00 stored as the day and time;
        // on-demand and monitor scanning both cover all files, quarantine threats and detect
        // riskware, and archives are checked.
        antivirusSettingsSectionEditor
                .setScheduledScanPeriod(SchedulePeriod.AfterUpdate)
                .setScheduledScanDay(WeekDaysEnum.Monday.getValue())
                .setScheduledScanTime(toTime(9,0))
                .setOnDemandScanMode(AntivirusModes.ScanMode.AllFiles)
                .setArchivesCheckEnabled(true)
                .setOnDemandCleanMode(AntivirusModes.CleanMode.Quarantine)
                .setOnDemandRiskwareDetectionEnabled(true)
                .setMonitorRiskwareDetectionEnabled(true)
                .setMonitorScanMode(AntivirusModes.MonitorScanMode.AllFiles)
                .setMonitorCleanMode(AntivirusModes.MonitorCleanMode.Quarantine);

        // Monitor mode and the antivirus flags are added to the same open editor, so the commit
        // below writes them with the explicit values above.
        applyMonitorMode(antivirusSettingsSectionEditor, MonitorMode.Recommended);
        applyAntivirusFlags(antivirusSettingsSectionEditor, true, true);
        antivirusSettingsSectionEditor.commit();
        // Updates run daily at 08:00, with Monday stored as the day, and are allowed while
        // roaming.
        this.settingsProvider.getUpdateSettings().edit()
                .setScheduledUpdatePeriod(SchedulePeriod.Daily)
                .setScheduledUpdateDay(WeekDaysEnum.Monday.getValue())
                .setScheduledUpdateTime(toTime(8,0))
                .setUpdateInRoamingAllowed(true)
                .commit();

        final AntiPhishingSettingsSection.Editor antiPhishingSettingsSectionEditor = this.settingsProvider.getAntiPhishingSettings().edit();
        // This section gets only the helper's changes, with the flags false and true.
        applyAntiPhishingFlags(antiPhishingSettingsSectionEditor, false, true);
        antiPhishingSettingsSectionEditor.commit();
    }
}
