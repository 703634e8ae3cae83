/*
 * Applies a settings snapshot received from a management server to the app's locally stored
 * setting sections, then carries out the device commands that come with it. applySettings is the
 * single entry point. It reads the synced Settings, a status record, a flag word, bit flags and
 * pending tasks from a SyncReport. While the stored license passes its time check, it hands each
 * area to an apply helper that compares incoming values with stored ones, writes only the
 * differences and saves its section once. The helpers' boolean results are OR-ed into one result
 * that decides whether a SettingsChangeEvent is posted. Uninstall handling, serialization, wipe,
 * block, locate and custom commands, and sender-id registration run afterwards whatever the
 * license state.
 */
package com.evvania.endpoint;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import com.google.common.io.BaseEncoding;
import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.dto.JsonDataTransferObject;
import com.dorrarex.components.mdm.MdmService;
import com.dorrarex.fcm.FcmRegistrationTask;
import com.dorrarex.components.mdm.SettingsScope;
import com.dorrarex.components.urlchecker.UrlCategory;
import com.dorrarex.components.utils.StringUtils;
import com.norsavia.license.SdkLicenseViolationException;
import com.evvania.R;
import com.evvania.analytics.application.actions.Analytics;
import com.evvania.antispam.AntispamEventType;
import com.evvania.antivirus.MonitorMode;
import com.evvania.containers.ContainerAuthorizationPolicy;
import com.evvania.device.DeviceControlPlugin;
import com.evvania.endpoint.compliance.ComplianceEvent$PasswordPolicyChanged;
import com.evvania.endpoint.compliance.Policies;
import com.evvania.endpoint.compliance.Policy;
import com.evvania.endpoint.compliance.PolicyChecker;
import com.evvania.endpoint.compliance.Punishment;
import com.evvania.endpoint.compliance.PunishmentType;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.KMSLog;
import com.evvania.kmsshared.Utils;
import com.evvania.kmsshared.reports.Reports;
import com.evvania.kmsshared.settings.APSettingsData;
import com.evvania.kmsshared.settings.ApplicationsControlSettings;
import com.evvania.kmsshared.settings.container.ContainerSettingsItem;
import com.evvania.libadminkit.Settings;
import com.evvania.libadminkit.Settings.ContainerEntry;
import com.evvania.libadminkit.Settings.ContainerSettings;
import com.evvania.libadminkit.Settings.DeviceSettings;
import com.evvania.libadminkit.Settings.DeviceSettings.DeviceRootAction;
import com.evvania.libadminkit.Settings.LicenseSettings.LicenseOverrideMode;
import com.evvania.libadminkit.Settings.SMSGuardSettings.WipeType;
import com.evvania.libadminkit.Settings.TouchDownSettings;
import com.evvania.libadminkit.Settings.WebFilterSettings;
import com.evvania.libadminkit.Settings.WebFilterSettings.Fashion;
import com.evvania.libadminkit.Settings.WebFilterSettings.Mode;
import com.evvania.libadminkit.settings.apn.ApnData;
import com.evvania.libadminkit.settings.appcontrol.AppControlCategoryEntry;
import com.evvania.libadminkit.settings.appcontrol.AppControlData;
import com.evvania.libadminkit.settings.appcontrol.AppControlMode;
import com.evvania.libadminkit.settings.exchange.ExchangeData;
import com.evvania.libadminkit.settings.vpn.VpnData;
import com.evvania.selfprotection.gui.UninstallActivity;
import com.evvania.selfprotection.gui.UninstallMode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.AntiThiefCommander;
import unnamed.AntiTheftSettings;
import unnamed.AntivirusMonitorListener;
import unnamed.AntivirusSettings;
import unnamed.ActivationUtils;
import unnamed.ApnSettingsManager;
import unnamed.AppContext;
import unnamed.AppFilteringPluginApi;
import unnamed.AppFilteringState;
import unnamed.AppUtils;
import unnamed.BitFlags;
import unnamed.ClientRecord;
import unnamed.ContainersSettings;
import unnamed.DecryptDialogHelper;
import unnamed.DeviceCapabilities;
import unnamed.EnterpriseSettings;
import unnamed.EnumIdMapper;
import unnamed.ExchangeSettings2;
import unnamed.FirewallSettings2;
import unnamed.GeneralSettings;
import unnamed.LicenseInfo2;
import unnamed.MdmVpnSettings;
import unnamed.MonitorController;
import unnamed.MonitorReportsSettings;
import unnamed.MonitorSettings;
import unnamed.NamedParams;
import unnamed.RestrictionsSettings;
import unnamed.ReportSettings;
import unnamed.ServerSettings;
import unnamed.Settings2;
import unnamed.StatusNotification;
import unnamed.SyncReport;
import unnamed.TouchDownCallback;
import unnamed.TouchDownManager;
import unnamed.UpdateSettings;
import unnamed.UrlCategoryMasks;
import unnamed.WidgetUpdater;
import unnamed.WifiNetworksStore;

public class SecurityCenterSettings {
    /**
     * Used as the log tag for custom-command tracing and for the serialization failure message in
     * applySettings.
     */
    public static final String TAG = SecurityCenterSettings.class.getSimpleName();

    /**
     * When non-blank, applySettings copies this key into the general section (key 27) and clears
     * key 36 there, but only when Utils.matchesStoredValue rejects it and the sync report is not
     * enabled. A null or blank value skips that step completely. The field is public and has no
     * setter here, so it must be assigned before applySettings runs for the copy to happen.
     */
    public String cachedServerKey;

    /**
     * Maps the server's day numbering onto java.util.Calendar constants: 1 to 6 become Tuesday to
     * Sunday, and every other value, 0 included, falls through to Monday. For example, 6 yields
     * Calendar.SUNDAY, while 7 or -1 yield Calendar.MONDAY. Both the update schedule and the scan
     * schedule use it, so stored day values always share the Calendar numbering.
     */
    private static int convertDayOfWeek(int schedDayOfWeek) {
        switch (schedDayOfWeek) {
            case 1:
                return Calendar.TUESDAY;
            case 2:
                return Calendar.WEDNESDAY;
            case 3:
                return Calendar.THURSDAY;
            case 4:
                return Calendar.FRIDAY;
            case 5:
                return Calendar.SATURDAY;
            case 6:
                return Calendar.SUNDAY;
        }
        return Calendar.MONDAY;
    }

    /**
     * Translates the server's schedule mode into the local numbering: 1 becomes 0, 2 becomes 1,
     * and any other value becomes 2. Callers invoke it twice per setting, once to compare and once
     * to write, which works only because it is a pure function of its argument.
     */
    private static int convertScheduleMode(int schedMode) {
        switch (schedMode) {
            case 1:
                return 0;
            case 2:
                return 1;
        }
        return 2;
    }

    /**
     * Processes one sync result in a fixed order: server key, enterprise flags and re-activation,
     * the per-section settings (only while the license time check passes), the uninstall
     * permission, serialization to disk, then commands and sender-id registration. An exception
     * thrown by a helper, such as an unexpected monitor mode, a missing device plugin or a wrapped
     * license violation, leaves the method early and skips every later step, including the
     * commands.
     */
    public final void applySettings(SyncReport syncReport) {
        Settings settings = syncReport.getSettings();
        ClientRecord clientRecord = syncReport.getStatusHolder();
        // The report's retry count is used as the flag word for the license. It is stored under
        // enterprise key 5 and passed to applyWebFilterSettings, where bit 0x20000000 decides
        // whether server-defined web filtering is honoured.
        int regularFlags = syncReport.getRetryCount();
        BitFlags bitFlags = syncReport.getProgressTracker();
        if (!StringUtils.isBlank(this.cachedServerKey)) {
            // Locking on GeneralSettings.class keeps this check, the two writes and the save
            // together relative to any other code that locks the same class.
            synchronized (GeneralSettings.class) {
                GeneralSettings generalSettings = (GeneralSettings) Settings2.instance.getSection(6);
                if (!Utils.matchesStoredValue(this.cachedServerKey) && !syncReport.isEnabled()) {
                    generalSettings.setValue(27, (Object) this.cachedServerKey);
                    generalSettings.setValue(36, false);
                    generalSettings.save();
                }
            }
        }
        // Enterprise settings are section 11; most keys touched in this method belong to it, and
        // settingsModified collects their changes so that one save covers them all.
        EnterpriseSettings enterpriseSettings = (EnterpriseSettings) Settings2.instance.getSection(11);
        boolean settingsModified = false;
        // Key 24 is switched on the first time settings are applied and never switched off here.
        // Its first change alone is enough to force the enterprise save below.
        if (!(Boolean) enterpriseSettings.getValue(24)) {
            enterpriseSettings.setValue(24, true);
            settingsModified = true;
        }
        LicenseInfo2 licenseInfo = new LicenseInfo2((String) enterpriseSettings.getValue(10));
        // userSet is true for every override mode other than Off. It is one of three conditions
        // that allow re-activation when the serial differs.
        boolean userSet = !settings.licenseSettings.licenseOverrideMode.
                equals(Settings.LicenseSettings.LicenseOverrideMode.Off);
        // Re-activation runs only when the stored serial differs from the client record's name and
        // at least one of these holds: the license flag is clear, the override mode is not Off, or
        // the time check on the stored expiry fails. With a matching serial nothing is activated,
        // whatever the other conditions.
        boolean serialChanged = !StringUtils.areSerialNumberEquals(licenseInfo.serial, clientRecord.name);
        if (serialChanged && (!licenseInfo.flag || userSet ||
                !AppUtils.noTimeSourceReached(licenseInfo.getExpirationTime()))) {
            AppContext.getEventRouter().activate(clientRecord, false);
        }
        // The license string under key 10 is parsed again instead of reusing licenseInfo, so the
        // gate sees what is stored after the activation call above. When noTimeSourceReached
        // returns false for that expiry, the whole apply branch is skipped and only key 5 is
        // zeroed.
        boolean licenseExpired = !AppUtils.noTimeSourceReached(new LicenseInfo2(
                (String) enterpriseSettings.getValue(10)).getExpirationTime());
        boolean result;
        if (!licenseExpired) {
            // Every check in this branch follows one pattern: compare the stored value with the
            // incoming one, write only on a difference, and set settingsModified. The boxed
            // getValue results are unboxed, so != compares values rather than references.
            if ((Integer) enterpriseSettings.getValue(5) != regularFlags) {
                enterpriseSettings.setValue(5, regularFlags);
                settingsModified = true;
            }
            if ((Boolean) enterpriseSettings.getValue(6) != settings.components.antispamAllowed) {
                enterpriseSettings.setValue(6, settings.components.antispamAllowed);
                settingsModified = true;
                // A policy-changed event is posted only when the antispam permission actually
                // flips, not on every sync.
                AppContext.getComponents().post(AntispamEventType.PolicyChanged.newEvent());
            }
            if ((Boolean) enterpriseSettings.getValue(7) != settings.components.privacyAllowed) {
                enterpriseSettings.setValue(7, settings.components.privacyAllowed);
                settingsModified = true;
            }
            // The updater source type and the source string are tracked separately. Only a change
            // of the string is reported to analytics.
            if ((Integer) enterpriseSettings.getValue(32) != settings.update.updaterSourceType) {
                enterpriseSettings.setValue(32, settings.update.updaterSourceType);
                settingsModified = true;
            }
            String preferUpdaterSource = settings.update.updaterSrc;
            if (!enterpriseSettings.getValue(13).equals(preferUpdaterSource)) {
                enterpriseSettings.setValue(13, (Object) preferUpdaterSource);
                Analytics.Antivirus.updateUrlSet(preferUpdaterSource);
                settingsModified = true;
            }
            // Analytics receive the sync period only when it changes, so an unchanged interval
            // produces no event.
            int syncPeriod = settings.update.serverSyncPeriod;
            if ((Integer) enterpriseSettings.getValue(11) != syncPeriod) {
                enterpriseSettings.setValue(11, syncPeriod);
                settingsModified = true;
                Analytics.Application.setSynchronizationIntervalDimension(syncPeriod);
            }
            if ((Boolean) enterpriseSettings.getValue(12) != settings.update.syncInRoamingDisabled) {
                enterpriseSettings.setValue(12, settings.update.syncInRoamingDisabled);
                settingsModified = true;
            }
            // A new key in 35 also sets key 36 to true. This method never clears key 36, so it
            // stays set until other code resets it.
            if (!enterpriseSettings.getValue(35).equals(settings.knoxLicense.klmKey)) {
                enterpriseSettings.setValue(35, (Object) settings.knoxLicense.klmKey);
                enterpriseSettings.setValue(36, true);
                settingsModified = true;
            }
            // When bitFlags is null, key 9 keeps its old value. Otherwise the bytes are compared
            // in Base64 text form, the same form in which they are stored.
            if (bitFlags != null) {
                byte[] flags = bitFlags.flagBytes;
                String base64Flags = BaseEncoding.base64().encode(flags);
                if (!enterpriseSettings.getValue(9).equals(base64Flags)) {
                    enterpriseSettings.setValue(9, (Object) base64Flags);
                    settingsModified = true;
                }
            }
            // saveNetworks both stores the list and reports whether anything changed. Only a true
            // result records analytics and marks the enterprise section for saving.
            if (((WifiNetworksStore) Settings2.instance.getSection(22)).saveNetworks(settings.wifiNetworksData)) {
                Analytics.DeviceManagement.Wifi.corporateNetsSet(settings.wifiNetworksData);
                settingsModified = true;
            }
            // The save call is placed before || on purpose. With settingsModified first, a true
            // value would short-circuit the expression and the firewall, VPN and APN payloads
            // would never be stored. Each of these payloads is skipped when null.
            if (settings.deviceFirewallData != null) {
                settingsModified = ((FirewallSettings2) Settings2.instance.getSection(24))
                        .saveFirewallData(settings.deviceFirewallData, SettingsScope.Device) || settingsModified;
            }
            if (settings.containerFirewallData != null) {
                settingsModified = ((FirewallSettings2) Settings2.instance.getSection(24))
                        .saveFirewallData(settings.containerFirewallData, SettingsScope.Container)
                        || settingsModified;
            }
            if (settings.vpnDeviceData != null) {
                settingsModified = ((MdmVpnSettings) Settings2.instance.getSection(25))
                        .setDeviceVpnIfChanged(settings.vpnDeviceData) || settingsModified;
            }
            if (settings.containerVpnData != null) {
                settingsModified = ((MdmVpnSettings) Settings2.instance.getSection(25))
                        .setContainerVpnIfChanged(settings.containerVpnData) || settingsModified;
            }
            if (settings.apnData != null) {
                settingsModified = ((ApnSettingsManager) Settings2.instance.getSection(26))
                        .updateApn(settings.apnData) || settingsModified;
            }

            // Both Exchange scopes are always passed here. applyExchangeSettings ignores null
            // payloads and, when the wipe command is DataWipe, resets the scope instead of storing
            // the new data.
            settingsModified = applyExchangeSettings(settings.deviceExchangeData, SettingsScope.Device,
                    settings.smsGuard.commands.wipe) || settingsModified;
            settingsModified = applyExchangeSettings(settings.containerExchangeData,
                    SettingsScope.Container, settings.smsGuard.commands.wipe) || settingsModified;

            // setPolicies reports whether the stored policies changed, and analytics are told only
            // in that case.
            if (enterpriseSettings.setPolicies((Policies) settings.policies)) {
                Analytics.Compliance.policesChanged((Policies) settings.policies);
                settingsModified = true;
            }
            // One save covers every enterprise key changed above. When nothing changed but Wi-Fi
            // data arrived, the networks are refreshed without saving, so an unchanged list is
            // still re-applied to the device.
            if (settingsModified) {
                enterpriseSettings.save();
            } else if (settings.wifiNetworksData != null) {
                KMSApplication.getProtectionHolder().refreshWifiNetworks();
            }

            // A Mugshot command among the pending tasks sets anti-theft key 32 and saves it under
            // the class lock. The command itself is carried out later by processCustomCommands.
            // The loop stops at the first Mugshot, so several of them set the flag once.
            List<NamedParams> customCmds = syncReport.getPendingTasks();
            if (customCmds != null) {
                for (NamedParams namedParams : customCmds) {
                    if (namedParams.value.equals("Mugshot")) {
                        AntiTheftSettings antiTheftSettings = (AntiTheftSettings) Settings2.instance
                                .getSection(2);
                        synchronized (AntiTheftSettings.class) {
                            antiTheftSettings.setValue(32, true);
                            antiTheftSettings.save();
                        }
                        break;
                    }
                }
            }

            // App control and real-time scan settings are applied before the update schedule. Each
            // returns its own change flag, which feeds into the final result.
            boolean potentiallyModified = applyAppControlSettings(settings, enterpriseSettings);
            boolean componentsReloaded = applyRtsScanSettings(settings);
            boolean allFlagsModified = false;
            boolean scheduleTypeModified = false;
            {
                UpdateSettings updateSettings = (UpdateSettings) Settings2.instance.getSection(3);
                // allFlagsModified triggers the save of the update section. scheduleTypeModified
                // is set only by the day, mode and time keys and additionally re-applies the
                // schedules at the end of the branch. A change of the roaming flag alone is saved
                // but does not reschedule.
                if (settings.update.allowInRoaming != (Boolean) updateSettings.getValue(0)) {
                    updateSettings.setValue(0, settings.update.allowInRoaming);
                    allFlagsModified = true;
                }

                if (convertDayOfWeek(settings.update.scheduleDayOfWeek) != (Integer) updateSettings
                        .getValue(2)) {
                    updateSettings.setValue(2, convertDayOfWeek(settings.update.scheduleDayOfWeek));
                    scheduleTypeModified = true;
                    allFlagsModified = true;
                }

                int updateScheduleMode = convertScheduleMode(settings.update.scheduleMode);
                if (updateScheduleMode != (Integer) updateSettings.getValue(3)) {
                    updateSettings.setValue(3, updateScheduleMode);
                    scheduleTypeModified = true;
                    allFlagsModified = true;

                    // Analytics get the converted mode, not the raw server value. For example,
                    // server mode 1 is reported as 0.
                    Analytics.Antivirus.setBasesUpdateFrequencyDimension(updateScheduleMode);
                }

                // scheduleTime carries hours in the high byte and minutes in the low byte; the sum
                // is a count of minutes, and 60000 converts it to milliseconds. Example: 3614
                // gives 3614 / 256 = 14 and 3614 % 256 = 30, so 14 * 60 + 30 = 870 minutes and
                // 52,200,000 ms. The cast applies to the minute sum, so the multiplication runs in
                // long arithmetic.
                long time = (long) (settings.update.scheduleTime / 256 * 60 +
                        settings.update.scheduleTime % 256) * 60000;
                if (time != (Long) updateSettings.getValue(1)) {
                    updateSettings.setValue(1,
                            (long) (settings.update.scheduleTime / 256 * 60
                                    + settings.update.scheduleTime % 256) * 60000);
                    scheduleTypeModified = true;
                    allFlagsModified = true;
                }

                if (allFlagsModified) {
                    updateSettings.save();
                }
            }

            // Antivirus settings are section 0. Like the other sections, it collects its changes
            // and is saved once, after all keys are compared.
            AntivirusSettings antivirusSettings = (AntivirusSettings) Settings2.instance
                    .getSection(0);
            boolean antivirusSettingsModified = false;
            boolean scanScheduleTypeModified = false;
            if (settings.scan.scanArchives != (Boolean) antivirusSettings.getValue(3)) {
                antivirusSettings.setValue(3, settings.scan.scanArchives);
                antivirusSettingsModified = true;
            }
            // Key 0 stores the executable-scan switch as an integer, 1 for on and 0 for off, so
            // the boolean is compared against (value == 1) and written back as 1 or 0.
            if (settings.scan.scanExe != ((Integer) antivirusSettings.getValue(0) == 1)) {
                antivirusSettings.setValue(0, settings.scan.scanExe ? 1 : 0);
                antivirusSettingsModified = true;
            }
            if (settings.scan.tryDesinfect != (Boolean) antivirusSettings.getValue(1)) {
                antivirusSettings.setValue(1, settings.scan.tryDesinfect);
                antivirusSettingsModified = true;
            }

            // The adware and riskware detection switch maps one-to-one onto key 11.
            boolean detectUnwantedSoftware = settings.scan.detectAdwareRiskware;
            if (detectUnwantedSoftware != (Boolean) antivirusSettings.getValue(11)) {
                antivirusSettings.setValue(11, detectUnwantedSoftware);
                antivirusSettingsModified = true;
            }

            boolean cloudScan = settings.scan.cloudScan;
            boolean oldCloudScan = (Boolean) antivirusSettings.getValue(9);
            // Before the cloud-scan switch is overwritten, its previous value is copied into key
            // 10, so the prior state is kept next to the new one. The order matters: swapping the
            // two writes would put the new value into both keys.
            if (cloudScan != oldCloudScan) {
                antivirusSettings.setValue(10, oldCloudScan);
                antivirusSettings.setValue(9, cloudScan);
                Analytics.Antivirus.CloudScan.enabledSet(cloudScan, "Policy");
                antivirusSettingsModified = true;
            }

            int virusFoundAction;
            int otherVirusFoundAction;
            // The server's action code is remapped, and the same result goes to keys 2 and 12.
            // Code 0 becomes 2, 1 becomes 0, 2 and any unknown code become 1, and 3 stays 3. For
            // example, a server value of 7 stores 1 in both keys.
            switch (settings.scan.virusFoundAction) {
                case 0:
                    virusFoundAction =
                            otherVirusFoundAction = 2;
                    break;
                case 1:
                    virusFoundAction =
                            otherVirusFoundAction = 0;
                    break;
                case 2:
                    virusFoundAction =
                            otherVirusFoundAction = 1;
                    break;
                case 3:
                    virusFoundAction =
                            otherVirusFoundAction = 3;
                    break;
                default:
                    virusFoundAction =
                            otherVirusFoundAction = 1;
            }
            if (virusFoundAction != (Integer) antivirusSettings.getValue(2)) {
                antivirusSettings.setValue(2, virusFoundAction);
                antivirusSettingsModified = true;
            }
            if (otherVirusFoundAction != (Integer) antivirusSettings
                    .getValue(12)) {
                antivirusSettings.setValue(12, otherVirusFoundAction);
                antivirusSettingsModified = true;
            }
            if (convertDayOfWeek(settings.scan.scheduleDayOfWeek) != (Integer) antivirusSettings
                    .getValue(6)) {
                antivirusSettings.setValue(6, convertDayOfWeek(settings.scan.scheduleDayOfWeek));
                scanScheduleTypeModified = true;
                antivirusSettingsModified = true;
            }

            // The scan schedule uses the same day and mode conversions as the update schedule,
            // stored under keys 6 and 4 of the antivirus section.
            if (convertScheduleMode(settings.scan.scheduleMode) != (Integer) antivirusSettings
                    .getValue(4)) {
                antivirusSettings.setValue(4, convertScheduleMode(settings.scan.scheduleMode));
                scanScheduleTypeModified = true;
                antivirusSettingsModified = true;
            }

            // The scan time is decoded the same way as the update time (hours in the high byte,
            // minutes in the low byte, result in milliseconds) and compared against key 5.
            if ((long) (settings.scan.scheduleTime / 256 * 60 +
                    settings.scan.scheduleTime % 256) * 60000 !=
                    (Long) antivirusSettings.getValue(5)) {
                antivirusSettings.setValue(5,
                        (long) (settings.scan.scheduleTime / 256 * 60 +
                                settings.scan.scheduleTime % 256) * 60000);
                scanScheduleTypeModified = true;
                antivirusSettingsModified = true;
            }

            // Any antivirus change also clears key 7 before the single save. Unchanged settings
            // leave key 7 as it is.
            if (antivirusSettingsModified) {
                antivirusSettings.setValue(7, false);
                antivirusSettings.save();
            }

            // The new mode is saved before the switch, so an unexpected value is stored and then
            // raises IllegalArgumentException, which ends applySettings at this point. Switching
            // to 0 adds report 14, moving from 0 to 1 or 2 adds report 13, and moving between 1
            // and 2 adds no report.
            int policyMode = Utils.getIntSetting();
            MonitorReportsSettings monitorReportsSettings = (MonitorReportsSettings) Settings2.instance
                    .getSection(21);
            int oldPolicyMode = (Integer) monitorReportsSettings.getValue(0);
            if (policyMode != oldPolicyMode) {
                monitorReportsSettings
                        .setValue(0, policyMode);
                monitorReportsSettings.save();
                switch (policyMode) {
                    case 0:
                        Reports.add(14);
                        break;
                    case 1:
                    case 2:
                        if (oldPolicyMode == 0) {
                            Reports.add(13);
                        }
                        break;
                    default:
                        throw new IllegalArgumentException("Unexpected monitor mode");
                }
            }

            // These three helpers run whatever earlier helpers returned, because each compares
            // only its own section. applyDeviceSettings also re-applies the password policy on
            // every call.
            boolean touchDownModified = applyTouchDownSettings(settings);
            boolean containersModified = applyContainerSettings(settings);
            boolean deviceModified = applyDeviceSettings(settings);

            boolean hasLicense = !licenseExpired;
            boolean blocksChanged = false;
            AntiTheftSettings antiTheftSettings = (AntiTheftSettings) Settings2.instance
                    .getSection(2);

            // The block text and the phone value are compared as strings and stored as received,
            // including an empty string.
            String syncedBlockText = settings.smsGuard.blockText;
            if (hasLicense && !StringUtils.getNotNull((String) antiTheftSettings
                    .getValue(1)).equals(syncedBlockText)) {
                antiTheftSettings.setValue(1, (Object) syncedBlockText);
                blocksChanged = true;
            }

            String syncedFenvoRoPhone = settings.smsGuard.fenvoRoPhone;
            if (hasLicense && !StringUtils.getNotNull((String) antiTheftSettings
                    .getValue(4)).equals(syncedFenvoRoPhone)) {
                antiTheftSettings.setValue(4, (Object) syncedFenvoRoPhone);
                blocksChanged = true;
            }

            // Each anti-theft switch below is written only when the stored value differs from the
            // synced one. The section is saved once, after the report pass.
            boolean syncedSmsCleanup = settings.smsGuard.smsCleanON;
            if ((Boolean) antiTheftSettings.getValue(2) != syncedSmsCleanup &&
                    (hasLicense || !syncedSmsCleanup)) {
                antiTheftSettings.setValue(2, syncedSmsCleanup);
                blocksChanged = true;
            }

            boolean syncedSmsCleanupFullWipe = settings.smsGuard.smsCleanFullWipe;
            if ((Boolean) antiTheftSettings.getValue(13) != syncedSmsCleanupFullWipe &&
                    (hasLicense || !syncedSmsCleanupFullWipe)) {
                antiTheftSettings.setValue(13, syncedSmsCleanupFullWipe);
                blocksChanged = true;
            }

            boolean syncedUserDataWipe = settings.smsGuard.smsCleanUserData;
            if ((Boolean) antiTheftSettings.getValue(14) != syncedUserDataWipe &&
                    (hasLicense || !syncedUserDataWipe)) {
                antiTheftSettings.setValue(14, syncedUserDataWipe);
                blocksChanged = true;
            }

            boolean syncFenvoRo = settings.smsGuard.fenvoRoON;
            if ((Boolean) antiTheftSettings.getValue(3) != syncFenvoRo &&
                    (hasLicense || !syncFenvoRo)) {
                antiTheftSettings.setValue(3, syncFenvoRo);
                blocksChanged = true;
                // Turning this switch on restarts the monitor controller with true. Turning it off
                // changes only the stored value.
                if (syncFenvoRo) {
                    MonitorController.getInstance().restart(true);
                }
            }

            boolean gpsFind = settings.smsGuard.gpsFindON;
            if ((Boolean) antiTheftSettings.getValue(6) != gpsFind &&
                    (hasLicense || !gpsFind)) {
                antiTheftSettings.setValue(6, gpsFind);
                blocksChanged = true;
            }

            boolean fenvoRoBlock = settings.smsGuard.fenvoRoBlock;
            if (hasLicense &&
                    (Boolean) antiTheftSettings.getValue(5) != fenvoRoBlock) {
                antiTheftSettings.setValue(5, fenvoRoBlock);
                blocksChanged = true;
            }

            boolean blkTextOn = settings.smsGuard.smsBlockON;
            if ((Boolean) antiTheftSettings.getValue(0) != blkTextOn &&
                    (hasLicense || !blkTextOn)) {
                antiTheftSettings.setValue(0, blkTextOn);
                blocksChanged = true;
            }
            {
                // Compares the current anti-theft switches with the state last recorded in the
                // report section and adds one event for each difference, using the pairs 24/25,
                // 21/22, 17/18 and 27/28 for on and off. Keeping the last reported state means
                // each transition is reported once, not on every sync. The report section is saved
                // only if at least one pair fired.
                AntiTheftSettings currentAntiTheftSettings = (AntiTheftSettings) Settings2.instance
                        .getSection(2);

                ReportSettings reportSettings = (ReportSettings) Settings2.instance
                        .getSection(12);
                boolean reportsChanged = false;

                boolean fenvoRoON = (Boolean) currentAntiTheftSettings.getValue(3);
                if (fenvoRoON != (Boolean) reportSettings.getValue(2)) {
                    reportSettings.setValue(2, fenvoRoON);
                    if (fenvoRoON) {
                        Reports.add(24);
                    } else {
                        Reports.add(25);
                    }
                    reportsChanged = true;
                }

                boolean smsCleanON = (Boolean) currentAntiTheftSettings.getValue(2);
                if (smsCleanON != (Boolean) reportSettings.getValue(1)) {
                    reportSettings.setValue(1, smsCleanON);
                    if (smsCleanON) {
                        Reports.add(21);
                    } else {
                        Reports.add(22);
                    }
                    reportsChanged = true;
                }

                boolean smsBlockON = (Boolean) currentAntiTheftSettings.getValue(0);
                if (smsBlockON != (Boolean) reportSettings.getValue(0)) {
                    reportSettings.setValue(0, smsBlockON);
                    if (smsBlockON) {
                        Reports.add(17);
                    } else {
                        Reports.add(18);
                    }
                    reportsChanged = true;
                }

                boolean gpsFindON = (Boolean) currentAntiTheftSettings.getValue(6);
                if (gpsFindON != (Boolean) reportSettings.getValue(3)) {
                    reportSettings.setValue(3, gpsFindON);
                    if (gpsFindON) {
                        Reports.add(27);
                    } else {
                        Reports.add(28);
                    }
                    reportsChanged = true;
                }

                if (reportsChanged) {
                    reportSettings.save();
                }
            }
            // One save covers every anti-theft value written above.
            if (blocksChanged) {
                antiTheftSettings.save();
            }

            // The retry count read at the top of the method is passed here as the flag word for
            // the license.
            boolean webFilterSettingsModified = applyWebFilterSettings(settings, regularFlags);

            // The branch result is the OR of every section's change flag. Only the two schedule
            // flags decide whether updates and scans are rescheduled.
            result = settingsModified || potentiallyModified || componentsReloaded || scheduleTypeModified
                    || scanScheduleTypeModified || touchDownModified || containersModified || deviceModified
                    || blocksChanged || webFilterSettingsModified;
            // When either schedule changed, both the bases-update frequency and the update
            // schedule are re-applied, because the two are driven from the same stored values.
            if (scanScheduleTypeModified || scheduleTypeModified) {
                KMSApplication.getInstance();
                KMSApplication.applyBasesUpdateFrequency();
                KMSApplication.applyUpdateSchedule();
            }
        } else {
            // When the license check fails, the flag word under key 5 is zeroed and saved only if
            // it was not already 0. result stays false, so settings alone cannot trigger a change
            // event on this path.
            if ((Integer) enterpriseSettings.getValue(5) != 0) {
                enterpriseSettings.setValue(5, 0);
                enterpriseSettings.save();
            }
            result = false;
        }

        // From here on the code runs in both branches: the uninstall request, the uninstall
        // permission, serialization and all commands do not depend on the license check.
        Settings.DeviceSettings deviceSettings = settings.deviceSettings;
        if (deviceSettings.uninstallKes) {
            UninstallActivity.start(AppContext.getApplication(), UninstallMode.FromSecurityCenterFull);
        }
        RestrictionsSettings restrictionsSettings = (RestrictionsSettings) Settings2.instance.
                getSection(14);
        // The uninstall permission under restrictions key 11 is tracked separately, and its change
        // alone can post the change event.
        boolean newValue = deviceSettings.uninstallKesAllowed;
        boolean oldValue = (Boolean) restrictionsSettings.getValue(11);
        boolean updated = oldValue != newValue;
        if (updated) {
            restrictionsSettings.setValue(11, newValue);
            restrictionsSettings.save();
        }

        // One SettingsChangeEvent covers all changes in this call, including the uninstall
        // permission handled outside the license branch.
        if (result || updated) {
            AppContext.getComponentHub().post(new SettingsChangeEvent());
        }

        try {
            // The whole snapshot is written to aksettings.dat on every call. An IOException is
            // only logged and does not stop the commands below.
            settings.serializeToFile(AppContext.getApplication(), "aksettings.dat");
        } catch (IOException e) {
            KMSLog.debug(TAG, "Failed to serialize settings: " + e);
        }

        // Built-in commands pass null as the command id, while processCustomCommands passes the id
        // of each pending task.
        Settings.SMSGuardSettings.WipeType wipeType = settings.smsGuard.commands.wipe;
        AntiThiefCommander antiThiefCommander = AppContext.getResourceCache();

        KMSLog.log("Wipe command = " + wipeType);
        // FullWipe runs a hard reset. DataWipe turns the decrypt prompt on, resets APN and VPN
        // data and then runs a soft reset. NoWipe turns the decrypt prompt off. Both wipe types
        // add report 97, and any other wipe type throws IllegalArgumentException.
        switch (wipeType) {
            case FullWipe:
                Reports.add(97);
                antiThiefCommander.hardReset(null);
                break;
            case DataWipe:
                Reports.add(97);
                DecryptDialogHelper.setDecryptAskEnabled(true);
                ((ApnSettingsManager) Settings2.instance.getSection(26)).resetToFixed();
                ((MdmVpnSettings) Settings2.instance.getSection(25)).clearDeviceVpn();
                ((MdmVpnSettings) Settings2.instance.getSection(25)).resetContainerVpn();
                antiThiefCommander.softReset(null);
                break;
            case NoWipe:
                DecryptDialogHelper.setDecryptAskEnabled(false);
                break;
            default:
                throw new IllegalArgumentException("Unkown wipe command " + wipeType);
        }
        // The block command is independent of the wipe command, so one sync can both wipe and
        // block.
        boolean blockCommand = settings.smsGuard.commands.block;
        KMSLog.log("Block command = " + blockCommand);
        if (blockCommand) {
            Reports.add(87);
            antiThiefCommander.blockDevice(null);
        }

        // A find command adds report 93 and requests the location with no command id.
        boolean findCommand = settings.smsGuard.commands.find;
        KMSLog.log("Find command = " + findCommand);
        if (findCommand) {
            Reports.add(93);
            antiThiefCommander.getDeviceLocation(null);
        }
        // Pending tasks are read again here and carried out after the built-in wipe, block and
        // find commands. In the licensed branch the Mugshot flag was already stored above by this
        // point.
        List<NamedParams> commands = syncReport.getPendingTasks();
        processCustomCommands(commands);

        // The sender id is stored in anti-theft key 30, and FCM registration restarts only when
        // the server sends a non-empty id that differs from the stored one. Repeated syncs with
        // the same id therefore do not register again.
        String senderId = syncReport.getServerName();
        if (!TextUtils.isEmpty(senderId)) {
            String currentSenderId = (String) ((AntiTheftSettings) Settings2.instance.getSection(2))
                    .getValue(30);
            if (!currentSenderId.equals(senderId)) {
                KMSLog.debug("C2DM", "setSenderId '" + senderId + "'");
                AntiTheftSettings antiTheftSettings = (AntiTheftSettings) Settings2.instance.getSection(2);
                antiTheftSettings.setValue(30, (Object) senderId);
                antiTheftSettings.save();
                FcmRegistrationTask.startRegistration(KMSApplication.appContext);
            }
        }
        // An MDM notification is sent at the end of every call, whether or not anything changed.
        MdmService.sendNotification(KMSApplication.appContext);
    }

    /**
     * Returns true only when new Exchange data was stored and setExchangeData reported a change. A
     * null payload leaves the scope untouched. With a DataWipe command the scope is reset instead,
     * and the method still returns false, so a reset alone does not mark the settings as modified.
     */
    private static boolean applyExchangeSettings(ExchangeData settings, SettingsScope settingsScope,
                                                 Settings.SMSGuardSettings.WipeType wipeType) {
        if (settings != null) {
            if (wipeType != Settings.SMSGuardSettings.WipeType.DataWipe) {
                return ((ExchangeSettings2) Settings2.instance.
                        getSection(27)).setExchangeData(settings, settingsScope);
            } else {
                ((ExchangeSettings2) Settings2.instance.
                        getSection(27)).resetExchange(settingsScope);
            }
        }
        return false;
    }

    /**
     * Checks if there is at least enabled policy that registers specified punishment type.
     *
     * @param policies       the Policies instance
     * @param punishmentType the punishment type
     * @return true - if there is such policy and false otherwise
     */
    private boolean hasEnabledPolicyWithPunishment(Policies policies, PunishmentType punishmentType) {
        // Stops at the first enabled policy whose punishments include the type. An empty policy
        // list, or one where every policy is disabled, yields false.
        for (PolicyChecker policy : policies.getAll()) {
            if (policy.policyData.isEnabled && policyHasPunishment(policy, punishmentType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if specified Policy instance registers specified punishment type.
     *
     * @param policy         the Policy instance
     * @param punishmentType the punishment type
     * @return <code>true</code> if the punishment was found, <code>false</code> otherwise
     */
    private static boolean policyHasPunishment(PolicyChecker policy, PunishmentType punishmentType) {
        // Compares each punishment's type with == and returns at the first match. A policy without
        // punishments yields false.
        for (Punishment punishment : policy.getPunishments()) {
            if (punishment.getType() == punishmentType) {
                return true;
            }
        }
        return false;
    }

    /**
     * Used by the SoftWipe custom command. It turns the decrypt prompt on, stores an empty APN and
     * an empty device VPN, each marked fixed and each under its own class lock, and then resets
     * the container VPN.
     */
    private static void resetNetworkDataFixed() {
        DecryptDialogHelper.setDecryptAskEnabled(true);
        ApnSettingsManager apnSettingsManager =
                (ApnSettingsManager) Settings2.instance.getSection(26);
        synchronized (ApnSettingsManager.class) {
            // The empty record is marked fixed before it is stored, so storeApn receives it
            // already in that state.
            ApnData apnData = ApnData.newEmpty();
            apnData.setFixed(true);
            apnSettingsManager.storeApn(apnData);
        }
        MdmVpnSettings mdmVpnSettings =
                (MdmVpnSettings) Settings2.instance.getSection(25);
        synchronized (MdmVpnSettings.class) {
            VpnData vpnData = VpnData.newEmpty();
            vpnData.setFixed(true);
            mdmVpnSettings.saveDeviceVpn(vpnData);
        }
        ((MdmVpnSettings) Settings2.instance.getSection(25)).
                resetContainerVpn();
    }

    // Executes the anti-theft commands received from the server and records them as accepted.
    private void processCustomCommands(final List<NamedParams> commands) {
        // A null list is allowed and does nothing.
        if (commands == null) {
            return;
        }
        // The same commander instance carries out every command in the list.
        AntiThiefCommander antiThiefCommander = AppContext.getResourceCache();
        for (NamedParams namedParams : commands) {
            // In each task, value holds the command name and name holds the command id. The id is
            // passed to the commander and used as the key of the stored status.
            String cmdName = namedParams.value;
            KMSLog.log(TAG, "process received custom command " + cmdName);
            String commandId = namedParams.name;
            // eventTypeValue stays 0 for an unrecognised name, which skips both status storage and
            // reporting. eventDescriptionResourceId stays 0 for commands without a remark text.
            int eventTypeValue = 0;
            int eventDescriptionResourceId = 0;
            if (cmdName.equals("Block")) {
                antiThiefCommander.blockDevice(commandId);
                eventTypeValue = 45;
            } else if (cmdName.equals("Unblock")) {
                antiThiefCommander.unblockDevice(commandId);
                eventTypeValue = 66;
            } else if (cmdName.equals("Wipe")) {
                antiThiefCommander.hardReset(commandId);
                eventDescriptionResourceId = R.string.str_event_details_factory_reset_command_received;
                eventTypeValue = 46;
            } else if (cmdName.equals("SoftWipe")) {
                // Network data is reset before the soft reset runs. Wipe and SoftWipe share report
                // type 46 and differ only in their remark.
                resetNetworkDataFixed();
                antiThiefCommander.softReset(commandId);
                eventDescriptionResourceId = R.string.str_event_details_wipe_command_received;
                eventTypeValue = 46;
            } else if (cmdName.equals("Locate")) {
                antiThiefCommander.getDeviceLocation(commandId);
                eventTypeValue = 44;
            } else if (cmdName.equals("Mugshot")) {
                antiThiefCommander.getPhotoFromDevice(commandId);
                eventTypeValue = 75;
            } else if (cmdName.equals("Alarm")) {
                antiThiefCommander.triggerAlarm(commandId);
                eventTypeValue = 70;
            }
            // Each recognised command is stored with status 1 under its id and then reported, with
            // a localised remark for the two wipe commands. Example: Locate with id 7 calls
            // getDeviceLocation with 7, stores status 1 for 7, and adds report 44 with no remark.
            if (eventTypeValue != 0) {
                CustomCommandStatusesStorage statusesStorage =
                        CustomCommandStatusesStorage.getInstance();
                statusesStorage.saveStatus(commandId, 1, null, null);
                if (eventDescriptionResourceId == 0) {
                    Reports.add(eventTypeValue);
                } else {
                    String eventRemarks = KMSApplication.appContext.getString(eventDescriptionResourceId);
                    Reports.add(eventTypeValue, eventRemarks);
                }
            }
        }
    }

    /**
     * Runs entirely under the APSettingsData.class lock, so the enable switch, mode, mask and
     * whitelist are updated together. It saves once when any of them changed and returns that same
     * flag.
     */
    private static boolean applyWebFilterSettings(Settings settingsData, int deviceLicenseFlags) {
        boolean modified = false;
        Settings.WebFilterSettings webFilterSettings = settingsData.webFilterSettings;
        APSettingsData apSettingsData = (APSettingsData) Settings2.instance.getSection(9);
        synchronized (APSettingsData.class) {
            // Any mode other than Disabled counts as enabled. The mode, mask and whitelist are
            // checked only while the filter is enabled.
            boolean webFilterEnabled = webFilterSettings.mode != Settings.WebFilterSettings.Mode.Disabled;
            //noinspection ConstantConditions
            if (((Boolean) apSettingsData.getValue(0)) /*isEnable*/ != webFilterEnabled) {
                apSettingsData.setValue(0/*isEnabled*/, webFilterEnabled);
                KMSApplication kmsApplication = KMSApplication.getInstance();

                // Enabling asks the daemon to start filtering, a step skipped when no daemon
                // exists. A license violation is logged and the switch stays stored as enabled.
                // Disabling calls disableAntiPhishing(true).
                if (webFilterEnabled) {
                    if (kmsApplication.daemon != null) {
                        try {
                            kmsApplication.daemon.enableWebFilter();
                        } catch (SdkLicenseViolationException e) {
                            KMSLog.logException("KMS", e);
                        }
                    }
                } else {
                    kmsApplication.disableAntiPhishing(true);
                }

                // Analytics record only actual toggles, tagged with the Policy source.
                Analytics.WebFilter.enabledSet(webFilterEnabled, "Policy");

                modified = true;
            }

            if (webFilterEnabled) {
                long categoryMask;
                APSettingsData.UrlFilterMode webFilterFashion;
                // Without bit 0x20000000 in the flag word, the server's fashion and categories are
                // ignored, and filtering is forced to category mode with only the phishing and
                // malware masks. Example: a flag word of 0x20000000 uses the server's fashion,
                // while a flag word of 0 gives Categories with Phishing or Malware. A fashion
                // outside the three known ones throws IllegalArgumentException.
                if ((deviceLicenseFlags & 0x20000000) == 0) {
                    categoryMask = (UrlCategory.Phishing.getMask() | UrlCategory.Malware.getMask());
                    webFilterFashion = APSettingsData.UrlFilterMode.Categories;
                } else {
                    Settings.WebFilterSettings.Fashion fashion = webFilterSettings.fashion;
                    switch (fashion) {
                        case Categories:
                            webFilterFashion = APSettingsData.UrlFilterMode.Categories;
                            break;
                        case WhiteList:
                            webFilterFashion = APSettingsData.UrlFilterMode.WhiteList;
                            break;
                        case BlockAll:
                            webFilterFashion = APSettingsData.UrlFilterMode.BlockAll;
                            break;
                        default:
                            throw new IllegalArgumentException("Unexpected WebFilter fashion");
                    }
                    // In the licensed case the mask is built from the server's category set.
                    categoryMask = UrlCategoryMasks.maskFromCategories(webFilterSettings.categories);
                }

                //noinspection ConstantConditions
                APSettingsData.UrlFilterMode urlFilterMode = (APSettingsData.UrlFilterMode) EnumIdMapper.createEnumMap(APSettingsData.UrlFilterMode.class).fromId
                        ((Integer) apSettingsData.getValue(5));
                if (urlFilterMode != webFilterFashion) {
                    apSettingsData.setValue(5, EnumIdMapper.getId(webFilterFashion));
                    modified = true;
                }
                //noinspection ConstantConditions
                if ((((Long) apSettingsData.getValue(3)) | APSettingsData.phishingMalwareMask) !=
                        categoryMask) {
                    apSettingsData.setValue(3, categoryMask);
                    modified = true;
                }

                // The stored whitelist is a List and the synced one is a Set. Converting the old
                // list to a set ignores order and duplicates, so reordering alone is not a change.
                // The new list is built from the set, so its order follows the set's iteration.
                Set<String> whiteList = webFilterSettings.whiteListUrls;
                //noinspection ConstantConditions
                List<String> oldWhiteList = (List<String>) apSettingsData.getValue(4);
                Set<String> oldUrlSet = Collections.unmodifiableSet(new HashSet<>(oldWhiteList));
                if (!oldUrlSet.equals(whiteList)) {
                    apSettingsData.setValue(4, new ArrayList<>(whiteList));
                    modified = true;
                }
            }

            // A single save covers the switch, mode, mask and whitelist changes.
            if (modified) {
                apSettingsData.save();
            }
        }

        return modified;
    }

    /**
     * Applies password, camera, Wi-Fi, Bluetooth and app-list reporting restrictions, then lets
     * the device control plugin and, with an active device admin, the system policy manager act on
     * them. It returns true when any restriction changed. A password policy change additionally
     * posts a compliance event.
     */
    private static boolean applyDeviceSettings(Settings settingsData) {
        boolean modified = false;

        Settings.DeviceSettings deviceSettings = settingsData.deviceSettings;
        RestrictionsSettings restrictionsSettings = (RestrictionsSettings)
                Settings2.instance.getSection(14);
        boolean passwordPolicyModified = false;
        synchronized (RestrictionsSettings.class) {
            boolean passwordChanged = ((Boolean) restrictionsSettings
                    .getValue(0)) != deviceSettings.passwordRequired;
            restrictionsSettings.setValue(0, deviceSettings.passwordRequired);

            // When a password is required, the server's minimum length is used. Otherwise the
            // stored length is kept, so turning the requirement off leaves key 3 unchanged.
            // Example: stored 6 and server 8 gives 8 when required, and stays 6 when not required.
            int length =
                    deviceSettings.passwordRequired ? deviceSettings.passwordMinLength : (Integer) restrictionsSettings.getValue(3);
            // passwordPolicyModified becomes true when the required switch flips or the length
            // changes. It drives both the save and the compliance event at the end of the method.
            if (passwordChanged || ((Integer) restrictionsSettings.getValue(3)) != length) {
                passwordPolicyModified = true;
            }
            restrictionsSettings.setValue(3, length);
            modified = passwordPolicyModified;

            boolean cameraProhibited = deviceSettings.cameraProhibited;
            if (((Boolean) restrictionsSettings
                    .getValue(8)) != cameraProhibited) {
                restrictionsSettings.setValue(8,
                        cameraProhibited);
                // Analytics receive the inverted value, because the settings store a prohibition
                // while the analytics call records whether the feature is enabled.
                Analytics.DeviceManagement.Camera.enabledSet(!cameraProhibited);
                modified = true;
            }

            boolean wifiProhibited = deviceSettings.wifiProhibited;
            if ((Boolean) restrictionsSettings.getValue(6) != wifiProhibited) {
                restrictionsSettings.setValue(6, wifiProhibited);
                Analytics.DeviceManagement.Wifi.setEnabled(!wifiProhibited);
                modified = true;
            }

            boolean bluetoothProhibited = deviceSettings.bluetoothProhibited;
            if (((Boolean) restrictionsSettings.getValue(7)) !=
                    bluetoothProhibited) {
                restrictionsSettings.setValue(7,
                        bluetoothProhibited);
                Analytics.DeviceManagement.Bluetooth.enabledSet(!bluetoothProhibited);
                modified = true;
            }

            // The app-list reporting switch is written every time but counts as a change only when
            // it differs. Keys 0, 3 and 9 are written in memory even when no save follows.
            if (modified ||
                    ((Boolean) restrictionsSettings.getValue(9) !=
                            deviceSettings.reportAppList)) {
                modified = true;
            }
            restrictionsSettings.setValue(9, deviceSettings.reportAppList);

            if (modified) {
                restrictionsSettings.save();
            }
        }

        {
            // The device control plugin must be registered. A missing plugin throws
            // IllegalStateException after the restrictions were already saved, which ends
            // applySettings. applyContext runs on every call, changed or not.
            final KMSApplication cntx = KMSApplication.getInstance();
            DeviceControlPlugin plugin = (DeviceControlPlugin) cntx.pluginManager.getPlugin("com.evvania.device.DeviceControlPlugin");
            if (plugin == null) {
                throw new IllegalStateException("Plugin com.evvania.device.DeviceControlPlugin is not found");
            }
            plugin.applyContext(cntx);
        }

        // With an active device admin, the stored minimum length is pushed through
        // AppUtils.applyPasswordPolicy. When no password is required, the admin component's
        // password quality is set to unspecified and its minimum length to 0.
        if (ActivationUtils.isDeviceAdminActive(KMSApplication.appContext)) {
            Context context = KMSApplication.appContext;
            if (ActivationUtils.isDeviceAdminActive(context)) {
                RestrictionsSettings restrictionsSettings2 =
                        (RestrictionsSettings) Settings2.instance.
                                getSection(14);
                synchronized (RestrictionsSettings.class) {
                    AppUtils.applyPasswordPolicy(context, (Integer) restrictionsSettings2.
                            getValue(3));
                    //noinspection ConstantConditions
                    if (!(Boolean) restrictionsSettings2.getValue(0)) {
                        DevicePolicyManager dpm = (DevicePolicyManager) context.
                                getSystemService(Context.DEVICE_POLICY_SERVICE);
                        ComponentName cn = ActivationUtils.getDeviceAdminComponent(context);
                        dpm.setPasswordQuality(cn, DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED);
                        dpm.setPasswordMinimumLength(cn, 0);
                    }
                }
            }
        }

        // The compliance event is posted only after the system policy was applied.
        if (passwordPolicyModified) {
            AppContext.getComponents().post(new ComplianceEvent$PasswordPolicyChanged());
        }

        return modified;
    }

    /**
     * Applies container rules, file encryption, the minimum container password, the authorisation
     * mode and its timeout. It saves once, notifies the decrypt dialog helper of changes, and
     * requests a decrypt prompt when encryption was switched.
     */
    private static boolean applyContainerSettings(Settings settingsData) {
        boolean modified = false;
        boolean encryptionChanged = false;

        ContainerSettings syncedContainerSet = settingsData.containerSettings;

        ContainersSettings containersSettings = (ContainersSettings) Settings2.instance.
                getSection(17);

        // Builds the expected container map keyed by app id. If two entries share an app id, the
        // later one replaces the earlier. The map is compared with the stored one as a whole, so
        // one differing field rewrites every container.
        HashMap<String, ContainerSettingsItem> syncedContainers =
                new HashMap<>();
        for (ContainerEntry entry : syncedContainerSet.containerEntries) {
            ContainerSettingsItem item = new ContainerSettingsItem();
            item.setApplicationPackage(entry.appId);
            item.setNetworkPolicy(entry.netMode);
            item.setSendSmsPolicy(entry.smsMode);
            item.setDialingPolicy(entry.phoneMode);
            item.setContainersData(entry.filesMode);
            item.setCopyDenied(entry.denyCopyData);

            syncedContainers.put(entry.appId, item);
        }
        if (!containersSettings.containers.equals(syncedContainers)) {
            containersSettings.updateContainers(syncedContainers);
            modified = true;
        }

        // An encryption change also sets encryptionChanged, which requests a decrypt prompt after
        // the save below.
        if (((Boolean) containersSettings.getValue(1))/*filesEncrypt*/ != syncedContainerSet.filesEncrypt) {
            containersSettings.setValue(1, syncedContainerSet.filesEncrypt);
            modified = true;
            encryptionChanged = true;

            Analytics.Containers.Encryption.enabledSet(syncedContainerSet.filesEncrypt);
        }

        //noinspection ConstantConditions
        if ((int) ((Integer) containersSettings.getValue(2)/*authMinUserPassword*/) != syncedContainerSet.authMinUserPassword) {
            // Key 7 records whether the new minimum is stricter than the old one. Example: 4 to 6
            // stores true, and 6 to 4 stores false. It must be computed before key 2 is
            // overwritten, because it reads the old value.
            boolean passwordLenIncreased = ((int) syncedContainerSet.authMinUserPassword) >
                    ((Integer) containersSettings.getValue(2));
            containersSettings.setValue(2, (int) syncedContainerSet.authMinUserPassword);

            containersSettings.setValue(7, passwordLenIncreased);

            modified = true;
        }

        //noinspection ConstantConditions
        ContainerAuthorizationPolicy syncedMode = (ContainerAuthorizationPolicy) EnumIdMapper.createEnumMap(ContainerAuthorizationPolicy.class).fromId(syncedContainerSet.authMode);
        if (EnumIdMapper.createEnumMap(ContainerAuthorizationPolicy.class).fromId
                ((Integer) containersSettings.getValue(5))/*authMode*/ != syncedMode) {
            if (EnumIdMapper.createEnumMap(ContainerAuthorizationPolicy.class).fromId
                    ((Integer) containersSettings.getValue(5)/*authMode*/) !=
                    ContainerAuthorizationPolicy.Disabled) {
                // Before the mode is replaced, the previous mode id is copied to key 8 unless it
                // was Disabled, so key 8 holds the last non-disabled mode.
                containersSettings.setValue(8, ((Integer) containersSettings.getValue(5)));
            }
            containersSettings.setValue(5, EnumIdMapper.getId(syncedMode));

            modified = true;

            Analytics.Containers.Authorization.modeSet(syncedMode);
        }

        // The timeout is compared as an int and stored as an int.
        if ((int) ((Integer) containersSettings.getValue(6)/*authTimeout*/) != syncedContainerSet.authTimeout) {
            containersSettings.setValue(6, (int) syncedContainerSet.authTimeout);

            modified = true;
        }

        // The save comes before the notification.
        if (modified) {
            containersSettings.save();
            DecryptDialogHelper.notifyContainersChanged();
        }
        if (encryptionChanged) {
            DecryptDialogHelper.requestDecryptAsk();
        }

        return modified;
    }

    /**
     * Domain, server and the certificate switch are each compared before being written, so the
     * accumulated flag reflects the old values. A change clears key 5 and saves. Afterwards,
     * whenever key 5 is false, whether cleared now or earlier, TouchDownManager starts with a
     * callback bound to this instance.
     */
    private boolean applyTouchDownSettings(Settings settingsData) {
        boolean modified;
        Settings.TouchDownSettings syncedTDSettings = settingsData.touchDownSettings;
        ServerSettings tdSettings = (ServerSettings) Settings2.instance
                .getSection(16);
        synchronized (ServerSettings.class) {
            modified = !((String) tdSettings.getValue(0)).equals(syncedTDSettings.domain);
            tdSettings.setValue(0, (Object) syncedTDSettings.domain);

            modified |= !((String) tdSettings.getValue(1)).equals(syncedTDSettings.server);
            tdSettings.setValue(1, (Object) syncedTDSettings.server);

            modified |= (Boolean) tdSettings.getValue(2) != syncedTDSettings.allowAnyServerCert;
            tdSettings.setValue(2, syncedTDSettings.allowAnyServerCert);
            if (modified) {
                tdSettings.setValue(5, false);
                tdSettings.save();
            }
        }
        if (!(Boolean) tdSettings.getValue(5)) {
            TouchDownCallback callback = new TouchDownCallback(this);
            TouchDownManager.start(callback);
        }
        return modified;
    }

    /**
     * Applies the app-control mode, two switches, the app list, the categories and the root action
     * under the ApplicationsControlSettings.class lock. It then adjusts app-filtering state
     * according to the synced policies. Only the app-control part affects the returned flag.
     */
    private boolean applyAppControlSettings(final Settings settingsData, final EnterpriseSettings enterpriseSettings) {
        DeviceCapabilities.isSupported();
        ApplicationsControlSettings appControlSettings = (ApplicationsControlSettings) Settings2.instance.getSection(13);
        boolean modified;
        synchronized (ApplicationsControlSettings.class) {
            final AppControlData acData = settingsData.appControl;
            //noinspection ConstantConditions
            final AppControlMode mode = (AppControlMode) EnumIdMapper.createEnumMap(AppControlMode.class).fromId(((Integer) appControlSettings.getValue(0)));

            // The stored mode is an integer id. Only a different enum constant counts as a change,
            // and it is written back as an id.
            modified = (mode != acData.mode);
            if (modified) {
                appControlSettings.setValue(0, EnumIdMapper.getId(acData.mode));
            }

            //noinspection ConstantConditions
            boolean modifiedTmp = (((Boolean) appControlSettings.getValue(2)) != acData.reportOnlyForBlackList);
            if (modifiedTmp) {
                appControlSettings.setValue(2, acData.reportOnlyForBlackList);
                modified = true;
            }
            //noinspection ConstantConditions
            modifiedTmp = (((Boolean) appControlSettings.getValue(6)) != acData.blockSystemAppsInWhiteMode);
            if (modifiedTmp) {
                appControlSettings.setValue(6, acData.blockSystemAppsInWhiteMode);
                modified = true;
            }
            // The stored app list is a serialized string. It is parsed for the comparison and
            // serialized again for the write, so equality is judged on entries rather than on
            // text.
            if (!AppUtils.parseAppControlEntries((String) appControlSettings.getValue(1)).equals(acData.appList)) {
                appControlSettings.setValue(1, (Object) AppUtils.serializeAppControlEntries(acData.appList));
                Analytics.AppControl.appListChanged(acData.appList);
                modified = true;
            }
            // Categories are stored as JSON holding an array under CATEGORIES_LIST. If building
            // the JSON fails, the error is logged and key 5 keeps its old value, but the section
            // is still marked modified and saved.
            if (!appControlSettings.getCategoriesList().equals(acData.categoriesList)) {
                Set<AppControlCategoryEntry> categoriesList = acData.categoriesList;
                synchronized (ApplicationsControlSettings.class) {
                    JsonDataTransferObject object = JsonDataTransferObject.newEmpty();
                    try {
                        object.setArray("CATEGORIES_LIST", AppUtils.toDtoArray(categoriesList));
                        appControlSettings.setValue(5, (Object) object.toJson());
                    } catch (DataTransferObjectException e) {
                        KMSLog.logException(ApplicationsControlSettings.TAG, e);
                    }
                    modified = true;
                }
            }
            // The stored root action name is turned back into the enum with valueOf, which throws
            // IllegalArgumentException for a name that is not a constant. The synced action's name
            // is written on every call, and a difference counts as a change.
            modified = modified || Settings.DeviceSettings.DeviceRootAction.valueOf((String) appControlSettings.getValue(3)) != settingsData.deviceSettings.rootAction;
            appControlSettings.setValue(3, (Object) settingsData.deviceSettings.rootAction.name());
            if (modified) {
                appControlSettings.save();
            }
        }

        // This part runs only when the AppFilteringPlugin is registered. Keys 30 and 31 are set to
        // false whenever no enabled policy carries the matching punishment. When one does and the
        // key is true, the filtering state is saved, or the TouchDownManager package is allowed if
        // one is found.
        Policies policies = (Policies) settingsData.policies;
        AppFilteringPluginApi appFilteringPlugin = (AppFilteringPluginApi)
                AppContext.getTracker().getPlugin("AppFilteringPlugin");
        if (appFilteringPlugin != null) {
            AppFilteringState appFilteringState = appFilteringPlugin.getFilteringState();

            boolean enterpriseSettingsChanged = false;
            if (hasEnabledPolicyWithPunishment(policies, PunishmentType.ForbidAppsLaunch)) {
                if ((Boolean) enterpriseSettings.getValue(30)) {
                    appFilteringState.save();
                }
            } else {
                enterpriseSettings.setValue(30, false);
                enterpriseSettingsChanged = true;
            }

            if (hasEnabledPolicyWithPunishment(policies, PunishmentType
                    .RestrictAccessToCorporateMail)) {
                if ((Boolean) enterpriseSettings.getValue(31)) {
                    String touchDownPackage = TouchDownManager.findTouchDownPackage();
                    if (touchDownPackage != null) {
                        appFilteringState.allowApp(touchDownPackage);
                    }
                }
            } else {
                enterpriseSettings.setValue(31, false);
                enterpriseSettingsChanged = true;
            }

            // The enterprise section is saved whenever either key was set to false, even if it
            // already was false. These writes are not reflected in the returned flag.
            if (enterpriseSettingsChanged) {
                enterpriseSettings.save();
            }
        }
        return modified;
    }

    /**
     * Maps the server's real-time scan mode and action onto the monitor section, switches the
     * monitor on or off when the mode changes, and pushes the recognition mode and file action to
     * the antivirus listener. It returns true when anything was applied.
     */
    private static boolean applyRtsScanSettings(Settings syncedRTSScanSet) {
        boolean antiVirusPluginChanged = false;
        boolean switchedToSmartMode = false;

        int rtsMode;
        // Server mode 1 becomes 2 with advancedMode and 1 without it. Mode 0 and any unknown value
        // become 0.
        switch (syncedRTSScanSet.rtsScan.rtsMode) {
            case 0:
                rtsMode = 0;
                break;
            case 1:
                rtsMode = syncedRTSScanSet.rtsScan.advancedMode ? 2 : 1;
                break;
            default:
                rtsMode = 0;
        }

        int fileAction;
        // The file action is remapped: 1 becomes 0, 3 becomes 2, and 0, 2 or any unknown code
        // become 1.
        switch (syncedRTSScanSet.rtsScan.virusFoundAction) {
            case 0:
                fileAction = 1;
                break;
            case 1:
                fileAction = 0;
                break;
            case 2:
                fileAction = 1;
                break;
            case 3:
                fileAction = 2;
                break;
            default:
                fileAction = 1;
        }

        MonitorSettings monitorSettings = (MonitorSettings) Settings2.instance
                .getSection(5);
        synchronized (MonitorSettings.class) {
            AntivirusMonitorListener antivirusListener = KMSApplication.getAntivirusController();

            if (((Integer) monitorSettings.getValue(0)) != rtsMode) {
                monitorSettings.setValue(0, rtsMode);
                // Only mode 2 turns the monitor on, and modes 0 and 1 turn it off. A license
                // violation is rethrown as an unchecked RuntimeException, which ends
                // applySettings.
                if (rtsMode == 2) {
                    try {
                        antivirusListener.monitorSettings.monitor.setMonitorState(true);
                        switchedToSmartMode = true;
                    } catch (SdkLicenseViolationException e) {
                        throw new RuntimeException(e);
                    }
                } else {
                    try {
                        antivirusListener.monitorSettings.monitor.setMonitorState(false);
                    } catch (SdkLicenseViolationException e) {
                        throw new RuntimeException(e);
                    }
                }

                // The new mode is published to storage and to analytics under the Policy source.
                MonitorMode monitorMode = MonitorMode.getById(rtsMode);
                AppContext.getStorage().setMonitorMode(monitorMode);
                Analytics.Antivirus.protectionModeSet(monitorMode, "Policy");
                antiVirusPluginChanged = true;
            }

            // The recognition mode is 1 only for monitor mode 1. Switching into mode 2 forces both
            // this setting and the file action to be pushed to the listener even when the stored
            // values already match, so the listener receives them after the monitor is turned on.
            int recognitionMode = (rtsMode == 1) ? 1 : 0;

            if ((Integer) monitorSettings.getValue(1) !=
                    recognitionMode || switchedToSmartMode) {
                monitorSettings.setValue(1, recognitionMode);
                antivirusListener.applySetting(0, recognitionMode);
                antiVirusPluginChanged = true;
            }

            if (((Integer) monitorSettings.getValue(2) /*fileAction*/) != fileAction ||
                    switchedToSmartMode) {
                monitorSettings.setValue(2, fileAction);
                antivirusListener.applySetting(1, fileAction);
                antiVirusPluginChanged = true;
            }

            // On any change the section is saved, the status notification reposted and the widget
            // refreshed.
            if (antiVirusPluginChanged) {
                monitorSettings.save();
                StatusNotification.repost();
                WidgetUpdater.updateWidget(KMSApplication.appContext);
            }
        }
        return antiVirusPluginChanged;
    }

    /**
     * Compares the argument with the value stored under enterprise key 25. A null argument throws
     * NullPointerException, while a null stored value makes the method return false.
     */
    public static boolean isCurrentSenderId(String senderId) {
        EnterpriseSettings enterpriseSettings =
                (EnterpriseSettings) Settings2.instance.getSection(11);
        String currentSenderId = (String) enterpriseSettings.getValue(25);
        return senderId.equals(currentSenderId);
    }

    /**
     * Marker event with no data, posted by applySettings when settings or the uninstall permission
     * changed. The package-private constructor limits creation to this package.
     */
    public static class SettingsChangeEvent implements unnamed.Event2 {
        SettingsChangeEvent() {
        }
    }
}
