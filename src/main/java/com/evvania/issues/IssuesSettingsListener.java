/*
 * Reacts to settings changes by recomputing a group of issues and handing each result, together
 * with its id string, to an IssueController. The int type fixed at construction picks the group in
 * settingChanged. Type 0 reruns most of the checks that IssuesManager makes on first load, types
 * 1, 2 and 5 refresh small subsets, and types 3, 4 and 6 delegate to single controller methods.
 * Any other value refreshes only the application issues. Every check reads the controller's
 * current fields at the moment of the change, so results reflect the state at call time.
 */
package com.evvania.issues;

import android.os.Build;

import androidx.annotation.NonNull;

import com.evvania.endpoint.SyncManager;
import com.evvania.kmsshared.ConnectionStateHolder;
import com.evvania.kmsshared.settings.SettingsSubscriber;

public final class IssuesSettingsListener implements SettingsSubscriber {
    // selects which group of issues is refreshed on a settings change
    public final int type;
    /**
     * Supplies every collaborator the checks need, read afresh on each settingChanged call.
     */
    @NonNull
    public final IssueController owner;

    /**
     * A listener's group cannot change after construction, because type is final. To watch several
     * groups, one listener is created per type.
     */
    public IssuesSettingsListener(@NonNull IssueController owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    /**
     * Each branch returns on its own; there is no fall-through between cases.
     */
    @Override
    public void settingChanged() {
        switch (this.type) {
            // The broadest refresh: license, location, device admin, antivirus, permission,
            // agreement, security-center, proxy, upgrade and compliance issues, followed by the
            // VPN certificate, password and application issues.
            case 0: {
                IssueController controller = this.owner;

                // IssueController.updateIssue takes the issue first and the id second, the reverse
                // of IssuesManager.updateIssue. The id is passed separately because a factory
                // result may be null, and then there is no object to read an id from.
                controller.updateIssue(
                        com.evvania.endpoint.issues.SecurityCenterSettingsEmptyIssue.createIfApplicable(controller.licenseController, controller.profileSettingsController, controller.securityCenterConnection, controller.endpointService),
                        "com.evvania.endpoint.issues.SecurityCenterSettingsEmptyIssue");
                // One connection-state holder is shared by all the license checks that follow.
                ConnectionStateHolder connectionStateHolder = controller.connectionParamsProcessor;
                controller.updateIssue(
                        com.evvania.issues.license.TrialLicenseExpiredIssue.createIfTrialExpired(controller.licenseController, controller.profileSettingsController, connectionStateHolder, controller.endpointService),
                        "com.evvania.issues.license.TrialLicenseExpiredIssue");
                controller.updateIssue(
                        com.evvania.issues.license.LicenseInfoExpiredIssue.createIfInfoExpired(controller.licenseController, connectionStateHolder, controller.endpointService),
                        "com.evvania.issues.license.LicenseInfoExpiredIssue");
                controller.updateIssue(
                        com.evvania.issues.license.CommercialLicenseExpiredIssue.createIfCommercialExpired(controller.licenseController, connectionStateHolder, controller.endpointService),
                        "com.evvania.issues.license.CommercialLicenseExpiredIssue");
                controller.updateIssue(
                        com.evvania.issues.license.UndefinedLicenceIssue.createIfUndefined(controller.licenseController, controller.endpointService),
                        "com.evvania.issues.license.UndefinedLicenceIssue");
                controller.updateIssue(
                        com.evvania.issues.license.BlockedLicenseIssue.createIfBlocked(controller.licenseController, connectionStateHolder, controller.endpointService),
                        "com.evvania.issues.license.BlockedLicenseIssue");
                controller.updateIssue(
                        com.evvania.issues.GpsDisabledIssue.create(controller.endpointService, controller.antiTheftSettings, controller.licenseController, controller.profileSettingsController),
                        "com.evvania.issues.GpsDisabledIssue");
                controller.updateIssue(
                        com.evvania.issues.DeviceAdminInactiveIssue.create(controller.antiTheftSettings, controller.endpointService, controller.licenseController, controller.profileSettingsController, false),
                        "com.evvania.issues.DeviceAdminInactiveIssue");
                controller.updateIssue(
                        com.evvania.issues.AntiPhishingDisabledIssue.createIfDisabled(controller.settings, controller.licenseController, controller.profileSettingsController, controller.knMSettingsController, controller.endpointService),
                        "com.evvania.issues.AntiPhishingDisabledIssue");
                controller.updateIssue(
                        com.evvania.antivirus.issues.AntivirusDisabledIssue.checkDisabled(controller.settings.getAntivirusSettings().getMonitorMode(), controller.licenseController),
                        "com.evvania.antivirus.issues.AntivirusDisabledIssue");
                // These two entries use the errorId and warningId constants rather than literals.
                // The very-old and old database checks therefore update separate entries.
                controller.updateIssue(com.evvania.antivirus.issues.AntivirusDatabasesInfoIssue.checkVeryOld(controller.licenseController), com.evvania.antivirus.issues.AntivirusDatabasesInfoIssue.errorId);
                controller.updateIssue(com.evvania.antivirus.issues.AntivirusDatabasesInfoIssue.checkOld(controller.licenseController), com.evvania.antivirus.issues.AntivirusDatabasesInfoIssue.warningId);
                // androidForWorkModel is cast to WorkProfileInfoProvider, so it must implement
                // that type or this refresh throws ClassCastException.
                controller.updateIssue(
                        com.evvania.issues.MissingCriticalPermissionsIssue.create(controller.endpointService, controller.profileSettingsController, controller.settings, controller.androidForWorkController, controller.permissionsChecker, controller.miuiPermissionsDataObserver, (com.evvania.endpoint.androidforwork.WorkProfileInfoProvider) controller.androidForWorkModel),
                        "com.evvania.issues.MissingCriticalPermissionsIssue");
                controller.updateIssue(
                        com.evvania.issues.BackgroundLocationPermissionMissingIssue.create(controller.permissionsChecker, controller.profileSettingsController, controller.endpointService),
                        "BackgroundLocationPermissionMissingIssue");
                controller.updateIssue(
                        com.evvania.issues.PreciseLocationPermissionMissingIssue.create(controller.permissionsChecker, controller.profileSettingsController, controller.endpointService),
                        "PreciseLocationPermissionMissingIssue");
                controller.updateIssue(
                        com.evvania.issues.AccessibilityDisabledIssue.createIfDisabled(controller.licenseController, controller.profileSettingsController),
                        "com.evvania.issues.AccessibilityDisabledIssue");
                controller.updateIssue(
                        com.evvania.issues.WebFilterAgreementNotAcceptedIssue.createIfNeeded(controller.appState),
                        "com.evvania.issues.WebFilterAgreementNotAcceptedIssue");
                controller.updateIssue(
                        com.evvania.issues.AdditionalAgreementNotAcceptedIssue.create(controller.agreementController, controller.privacyPolicyInteractor),
                        "AdditionalAgreementNotAcceptedIssue");
                // Unlike the initial load in IssuesManager, this refresh evaluates
                // SyncPeriodExceededIssue regardless of whether SecurityCenterSettingsEmptyIssue
                // applies.
                controller.updateIssue(
                        com.evvania.endpoint.issues.SyncPeriodExceededIssue.createIfApplicable(controller.profileSettingsController, controller.securityCenterConnection, controller.endpointService),
                        "com.evvania.endpoint.issues.SyncPeriodExceededIssue");
                controller.updateIssue(
                        com.evvania.endpoint.issues.SecurityCenterSettingsEmptyIssue.createIfApplicable(controller.licenseController, controller.profileSettingsController, controller.securityCenterConnection, controller.endpointService),
                        "com.evvania.endpoint.issues.SecurityCenterSettingsEmptyIssue");
                controller.updateIssue(
                        com.evvania.issues.HdsSynchronizationIssue.create(controller.securityCenterConnection, controller.endpointService),
                        "HdsSynchronizationIssue");
                // endpointSettings is cast to DefaultComplianceService to read the punishment
                // state, so it must be of that type or the refresh throws ClassCastException.
                controller.updateComplianceIssues(((com.evvania.endpoint.compliance.DefaultComplianceService) controller.endpointSettings).getPunishmentState());
                // Passes false as the last argument, where the initial load passes true.
                controller.updateIssue(
                        com.evvania.issues.ProxyAuthIssue.handleProxyAuth(controller.settings, controller.knMSettingsController, false),
                        "ProxyAuthIssue");
                controller.updateIssue(
                        com.evvania.issues.UpgradeAvailableIssue.createIfNeeded(controller.settings.getUpgradeSettings(), controller.profileSettingsController),
                        "com.evvania.issues.UpgradeAvailableIssue");
                controller.updateIssue(
                        com.evvania.antivirus.issues.AntivirusNewAppsToScanIssue.checkNewApps(controller.licenseController, controller.settings.getAntivirusSettings().getNotScannedAppsCount()),
                        "com.evvania.antivirus.issues.AntivirusNewAppsToScanIssue");
                controller.updateVpnCertificateIssue();
                controller.updateIssue(
                        com.evvania.issues.ScreenLockPasswordNotSufficientIssue.create(controller.managedConfigurations, controller.licenseController, controller.antiTheftSettings, controller.googleAnalyticsSettingsController),
                        "com.evvania.issues.ScreenLockPasswordNotSufficientIssue");
                controller.updateIssue(
                        com.evvania.issues.DeviceAdminMissingRequiredPolicyIssue.create(controller.context, controller.licenseController, controller.antiTheftSettings, controller.settings, controller.permissionsChecker, controller.googleAnalyticsSettingsController),
                        "com.evvania.issues.DeviceAdminMissingRequiredPolicyIssue");
                controller.updateIssue(
                        com.evvania.issues.NotDisturbIssue.createIfNeeded(controller.context, controller.endpointService, controller.licenseController, controller.profileSettingsController),
                        "com.evvania.issues.NotDisturbIssue");
                // endpointService is cast to SyncManager to read the endpoint state, the same
                // requirement the initial load places on its sync listener.
                controller.updateIssue(
                        com.evvania.issues.TooManySecurityCenterConnectionFailsIssue.createIfNeeded(controller.settings, controller.endpointService, ((SyncManager) controller.endpointService).getEndpointStateController().getState(), controller.profileSettingsController, controller.securityCenterConnection),
                        "com.evvania.issues.TooManySecurityCenterConnectionFailsIssue");
                controller.updateIssue(
                        com.evvania.endpoint.issues.IncorrectSettingsOrSecurityCenterInaccessibleIssue.createIfApplicable(controller.profileSettingsController, controller.securityCenterConnection, controller.endpointService),
                        "com.evvania.endpoint.issues.IncorrectSettingsOrSecurityCenterInaccessibleIssue");
                controller.updatePasswordIssue();

                // The application issues are refreshed last in this group, with false as their
                // argument.
                controller.updateAppIssues(false);
                return;
            }
            // A narrower refresh: critical permissions, the profile-owner reset-password token,
            // the password issue and the application issues.
            case 1: {
                IssueController controller = this.owner;

                controller.updateIssue(
                        com.evvania.issues.MissingCriticalPermissionsIssue.create(controller.endpointService, controller.profileSettingsController, controller.settings, controller.androidForWorkController, controller.permissionsChecker, controller.miuiPermissionsDataObserver, (com.evvania.endpoint.androidforwork.WorkProfileInfoProvider) controller.androidForWorkModel),
                        "com.evvania.issues.MissingCriticalPermissionsIssue");
                // Below API level O this entry is not refreshed at all, matching the initial load,
                // which never creates it there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    controller.updateIssue(
                            com.evvania.issues.ProfileOwnerResetPasswordTokenInactiveIssue.create(controller.settings, controller.androidForWorkController),
                            "com.evvania.issues.ProfileOwnerResetPasswordTokenInactiveIssue");
                }
                controller.updatePasswordIssue();

                controller.updateAppIssues(false);
                return;
            }
            // Refreshes only the proxy-authentication and additional-agreement issues.
            case 2: {
                IssueController controller = this.owner;

                controller.updateIssue(
                        com.evvania.issues.ProxyAuthIssue.handleProxyAuth(controller.settings, controller.knMSettingsController, false),
                        "ProxyAuthIssue");
                controller.updateIssue(
                        com.evvania.issues.AdditionalAgreementNotAcceptedIssue.create(controller.agreementController, controller.privacyPolicyInteractor),
                        "AdditionalAgreementNotAcceptedIssue");
                return;
            }
            // Types 3, 4 and 6 each delegate to one controller method instead of listing the
            // checks here.
            case 3:
                this.owner.updateVpnCertificateIssue();
                return;
            case 4:
                this.owner.updateAdditionalAgreementIssue();
                return;
            // Refreshes only the upgrade issue.
            case 5: {
                IssueController controller = this.owner;

                controller.updateIssue(
                        com.evvania.issues.UpgradeAvailableIssue.createIfNeeded(controller.settings.getUpgradeSettings(), controller.profileSettingsController),
                        "com.evvania.issues.UpgradeAvailableIssue");
                return;
            }
            case 6:
                this.owner.updateRootCertificateIssue();
                return;
            // Any type outside 0 to 6, negative values included, refreshes only the application
            // issues.
            default:
                this.owner.updateAppIssues(false);
                return;
        }
    }
}
