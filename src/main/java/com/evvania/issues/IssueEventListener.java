/*
 * Turns events from many subsystems into changes to the issue set held by an IssueController. Each
 * instance is bound to one eventType number at construction, and onEvent casts the incoming object
 * to the type that branch expects before recomputing or clearing the matching issues. Most
 * branches call a static factory, such as createIfNeeded, create or checkDisabled, which may
 * return null. They pass the result to updateIssue or putIssue under a fixed issue id string, so a
 * given id always names the same slot. Some branches also post events, report numeric codes
 * through BrowserSettings, or publish on the license notifier. The only controller field the
 * listener assigns is overrideRegistry: a registry-changed event rebuilds it, and later
 * policy-check events read it.
 */
package com.evvania.issues;

import antiphishingevents.NotificationStateChanged;
import com.evvania.antivirus.AntivirusEvent;
import app.antivirus.ScanState;
import app.antivirus.QuarantineObjectPair;
import browser.BrowserSettings;
import devicepolicy.DevicePolicyEvent;
import app.lanvavia.LanvaViaStateChangedEvent;
import app.license.LicenseChangedEvent;
import app.license.LicenseEvent;
import app.galrevan.GalreVanController;
import app.galrevan.GalreVanDisabled;
import app.galrevan.GalreVanEnabledEvent;
import app.galrevan.GalreVanReset;
import app.galrevan.GalreVanState;
import app.packages.AppEvent;
import app.packages.PackageChangeKind;
import app.packages.PackageRemovedKind;
import app.packages.InstalledAppEventKind;
import bluetooth.BluetoothPermissionIssues;
import app.accessibility.ProtectionEvent;
import threatinfo.ViewFinder;
import update.UpdateEvent;
import webfilter.WebFilterDisabledEvent;
import webfilter.WebFilterEnabledEvent;
import webfilter.WebFilterEvent;

import com.dorrarex.kts.antitheft.AntiTheftMessage;
import com.dorrarex.kts.antitheft.AntiTheftStateChanged;
import com.dorrarex.kts.antitheft.AntiThiefServiceImpl;
import com.evvania.antivirus.issues.AntivirusDatabasesInfoIssue;
import com.evvania.antivirus.issues.AntivirusDisabledIssue;
import com.evvania.antivirus.issues.AntivirusLastScanIssue;
import com.evvania.antivirus.issues.AntivirusNewAppsToScanIssue;
import com.evvania.endpoint.ProtectionChangedEvent;
import com.evvania.endpoint.androidforwork.WorkProfileInfoProvider;
import com.evvania.endpoint.appfiltering.AppFilterMandatory;
import com.evvania.endpoint.appfiltering.AppFilterMandatoryChanged;
import com.evvania.endpoint.appfiltering.AppFilterRecommended;
import com.evvania.endpoint.appfiltering.AppFilterRecommendedChanged;
import com.evvania.endpoint.appfiltering.AppFilterReset;
import com.evvania.endpoint.appfiltering.AppFilterSettings;
import com.evvania.endpoint.certificate.CertificateChangedEvent;
import com.evvania.endpoint.certificate.CertificateEvent;
import com.evvania.endpoint.certificate.PendingStateChangedEvent;
import com.evvania.endpoint.compliance.ComplianceEvent;
import com.evvania.endpoint.compliance.DefaultComplianceService;
import com.evvania.endpoint.compliance.PoliciesChangedEvent;
import com.evvania.endpoint.compliance.PolicyCheckEvent;
import com.evvania.endpoint.compliance.PolicyType;
import com.evvania.endpoint.compliance.PolicyViolation;
import com.evvania.endpoint.compliance.PolicyViolationsStore;
import com.evvania.endpoint.compliance.ReactionPair;
import com.evvania.endpoint.issues.SecurityCenterSettingsEmptyIssue;
import com.evvania.endpoint.sync.FinishReason;
import com.evvania.events.DeviceAdminDisabledEvent;
import com.evvania.events.Event2;
import com.evvania.events.EventFilter;
import com.evvania.events.EventHandler;
import com.evvania.events.EventPriority;
import com.evvania.events.GpsDisabledEvent;
import com.evvania.events.GpsEnabledEvent;
import com.evvania.events.NotificationModeChangedEvent;
import com.evvania.events.ClientInfo;
import com.evvania.events.PowerSavingStateChangedEvent;
import com.evvania.events.RegistryChangedEvent;
import com.evvania.events.SettingsChangedEvent;
import com.evvania.events.WhiteListStateChangedEvent;
import com.evvania.issues.license.BlockedLicenseIssue;
import com.evvania.issues.license.CommercialLicenseExpiredIssue;
import com.evvania.issues.license.LicenseInfoExpiredIssue;
import com.evvania.issues.license.TrialLicenseExpiredIssue;
import com.evvania.issues.license.TrialLicenseIssue;
import com.evvania.issues.license.UndefinedLicenceIssue;
import com.evvania.kmsshared.DeviceAdminChecker;
import com.evvania.kmsshared.settings.DetailedThreatInfo;
import com.evvania.kmsshared.settings.Settings;
import com.evvania.libadminkit.Certificate;
import com.evvania.libadminkit.flow.AsyncState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * One handler class serves every event source. The eventType chosen at construction decides which
 * single branch of onEvent runs, so one instance only ever handles one kind of event.
 */
public final class IssueEventListener implements EventHandler {
    /**
     * Branch selector for onEvent. The values 0 through 13 each pick a named case, and any other
     * value falls to the default anti-theft branch. It is final, so an instance never switches
     * branches after construction.
     */
    public final int eventType;

    /**
     * Controller whose settings, collaborators and issue slots every branch reads and updates.
     * Each branch copies it into a local variable before use.
     */
    public final IssueController issues;

    /**
     * Note the argument order: controller first, selector second. No range check is made on n, so
     * a number outside 0–13 silently yields the anti-theft handler rather than an error.
     */
    public IssueEventListener(IssueController issueController, int n) {
        this.eventType = n;
        this.issues = issueController;
    }

    /**
     * The cast at the top of each branch is a precondition. An object of another type for this
     * eventType throws ClassCastException before any issue is touched. Every branch ends by
     * returning, so exactly one case runs per event.
     */
    @Override
    public final void onEvent(Object object) {
        switch (this.eventType) {
            // Reached for any eventType outside 0–13. Only AntiTheftStateChanged messages trigger
            // the device-admin and location refresh. Other anti-theft messages are cast and then
            // ignored.
            default: {
                AntiTheftMessage antiTheftMessage = (AntiTheftMessage) object;
                IssueController issueController = this.issues;
                if (antiTheftMessage instanceof AntiTheftStateChanged) {
                    issueController.updateDeviceAdminAndLocationIssues();
                }
                return;
            }
            case 13: {
                // Antivirus events carry a type enum and an untyped data payload. Settings and the
                // payload are read before the inner switch because several kinds need one or the
                // other.
                AntivirusEvent antivirusEvent = (AntivirusEvent) object;
                IssueController issueController = this.issues;
                int eventKind = antivirusEvent.type.ordinal();
                Settings settings = issueController.settings;
                Object eventData = antivirusEvent.data;
                // Antivirus event kinds are dispatched by ordinal
                switch (eventKind) {
                    // Kind 9 passes null for both database-info slots, the warning id and the
                    // error id, and computes no new issue.
                    case 9:
                        issueController.updateIssue(null, AntivirusDatabasesInfoIssue.warningId);
                        issueController.updateIssue(null, AntivirusDatabasesInfoIssue.errorId);
                        break;
                    // These six kinds share one full antivirus refresh and leave the per-issue
                    // choice to updateAntivirusIssues.
                    case 8:
                    case 12:
                    case 6:
                    case 7:
                    case 16:
                    case 18:
                        issueController.updateAntivirusIssues();
                        break;
                    case 14: {
                        // For kind 14 the payload must be a ScanState. Any other payload type
                        // throws ClassCastException here.
                        ScanState scanState = (ScanState) eventData;
                        switch (scanState.runningState) {
                            // While a scan is running, both the new-apps and last-scan slots get
                            // null. They are filled again only when a Finished state arrives.
                            case Running:
                                issueController.updateIssue(null, "com.evvania.antivirus.issues.AntivirusNewAppsToScanIssue");
                                issueController.updateIssue(null, "com.evvania.antivirus.issues.AntivirusLastScanIssue");
                                return;
                            case Finished:
                                // On Finished, the new-apps check takes the count of apps the scan
                                // left unscanned, such as 0 or 3, together with the license
                                // controller, and checkNewApps decides whether that count yields
                                // an issue. The last-scan issue is then rebuilt from the stored
                                // antivirus settings.
                                issueController.updateIssue(AntivirusNewAppsToScanIssue.checkNewApps(issueController.licenseController, scanState.notScannedAppsCount), "com.evvania.antivirus.issues.AntivirusNewAppsToScanIssue");
                                issueController.updateIssue(AntivirusLastScanIssue.checkLastScanDate(settings.getAntivirusSettings()), "com.evvania.antivirus.issues.AntivirusLastScanIssue");
                                return;
                            // Any other running state leaves both slots exactly as they were.
                            default:
                                return;
                        }
                    }
                    case 19:
                        // Recomputes the disabled issue from the current monitor mode in the
                        // antivirus settings and from the license, not from the event payload.
                        issueController.updateIssue(AntivirusDisabledIssue.checkDisabled(settings.getAntivirusSettings().getMonitorMode(), issueController.licenseController), "com.evvania.antivirus.issues.AntivirusDisabledIssue");
                        break;
                    case 17:
                        // Only the last-scan slot is recomputed here, from the stored antivirus
                        // settings.
                        issueController.updateIssue(AntivirusLastScanIssue.checkLastScanDate(settings.getAntivirusSettings()), "com.evvania.antivirus.issues.AntivirusLastScanIssue");
                        break;
                    case 23: {
                        // Builds issues from the skipped-threat list stored in settings, not from
                        // the event payload. Each issue is built with the connection status
                        // provider and the work-profile model.
                        ArrayList skippedIssues = AntivirusSkippedThreatsIssue.createIssues(ViewFinder.convertSkippedThreats(settings.getAntivirusSettings().getSkippedThreatList()), issueController.connectionStatusProvider, issueController.androidForWorkModel);
                        // An empty result skips replaceIssues entirely. When it is called from
                        // this branch, the second list is always empty.
                        if (!skippedIssues.isEmpty()) {
                            issueController.replaceIssues(skippedIssues, Collections.emptyList());
                        }
                        break;
                    }
                    case 25: {
                        // For kind 25 the payload must be a QuarantineObjectPair. Its objects are
                        // converted into full issues, while its folders are turned only into issue
                        // keys.
                        QuarantineObjectPair threatListPair = (QuarantineObjectPair) eventData;
                        ArrayList skippedIssues = AntivirusSkippedThreatsIssue.createIssues(ViewFinder.convertThreats(threatListPair.objects), issueController.connectionStatusProvider, issueController.androidForWorkModel);
                        ArrayList<DetailedThreatInfo> threatInfos = ViewFinder.convertThreats(threatListPair.folders);
                        // Sized to the folder-derived list. buildIssueKey produces one key per
                        // converted entry, in the same order.
                        ArrayList threatIssues = new ArrayList<>(threatInfos.size());
                        for (DetailedThreatInfo info : threatInfos) {
                            threatIssues.add(AntivirusSkippedThreatsIssue.buildIssueKey(info));
                        }
                        // Skipped only when both lists are empty. If either has entries, both go
                        // to replaceIssues; for example, two objects and no folders still call it
                        // with an empty key list.
                        if (skippedIssues.isEmpty() && threatIssues.isEmpty()) {
                            break;
                        }
                        issueController.replaceIssues(skippedIssues, threatIssues);
                        break;
                    }
                    // Antivirus kinds not listed above are ignored.
                    default:
                        break;
                }
                return;
            }
            case 11: {
                AppEvent appEvent = (AppEvent) object;
                IssueController issueController = this.issues;
                PackageChangeKind kind = appEvent.kind;
                // Only install and removal kinds act, and any other PackageChangeKind passes
                // through untouched. An install recomputes the upgrade slot first and then app
                // issues with true, while a removal does only the app-issue refresh.
                if (kind instanceof InstalledAppEventKind) {
                    issueController.updateIssue(UpgradeAvailableIssue.createIfNeeded(issueController.settings.getUpgradeSettings(), issueController.profileSettingsController), "com.evvania.issues.UpgradeAvailableIssue");
                    issueController.updateAppIssues(true);
                } else if (kind instanceof PackageRemovedKind) {
                    issueController.updateAppIssues(true);
                }
                return;
            }
            case 12: {
                CertificateEvent certificateEvent = (CertificateEvent) object;
                IssueController issueController = this.issues;
                // Operator precedence groups this as (a CertificateChangedEvent of VPN type) or
                // (any PendingStateChangedEvent). A certificate change of another type does
                // nothing. Either match refreshes the root certificate issue first and the VPN
                // issue second.
                if (certificateEvent instanceof CertificateChangedEvent
                        && ((CertificateChangedEvent) certificateEvent).type == Certificate.Type.VPN
                        || certificateEvent instanceof PendingStateChangedEvent) {
                    issueController.updateRootCertificateIssue();
                    issueController.updateVpnCertificateIssue();
                }
                return;
            }
            case 10: {
                LanvaViaStateChangedEvent syncEvent = (LanvaViaStateChangedEvent) object;
                IssueController issueController = this.issues;
                // Only a sync whose async state is Finished acts, and every other state is
                // ignored.
                if (syncEvent.state.asyncState == AsyncState.Finished) {
                    issueController.updateEndpointIssues();
                    // Endpoint issues are refreshed before the event is posted. The emitter
                    // receives true only when the finish reason is Success, so any other reason
                    // yields false.
                    issueController.notificationProvider.get().postEvent(new ApkDownloaderEventEmitter(syncEvent.state.reason == FinishReason.Success));
                }
                return;
            }
            case 9: {
                GalreVanState galreVanState = (GalreVanState) object;
                IssueController issueController = this.issues;
                // Enabled and disabled both end in a permission refresh. A reset refreshes
                // endpoint issues instead, and other states do nothing.
                if (galreVanState instanceof GalreVanEnabledEvent) {
                    issueController.updatePermissionIssues();
                } else if (galreVanState instanceof GalreVanDisabled) {
                    // Code 117 is reported only when device admin is off and managed
                    // configurations are not in use, and either condition alone suppresses it. The
                    // casts require antiTheftSettings to be an AntiThiefServiceImpl and
                    // profileSettingsController to be a GalreVanController, otherwise
                    // ClassCastException is thrown.
                    if (!DeviceAdminChecker.isEnabled(((AntiThiefServiceImpl) issueController.antiTheftSettings).contextHolder.context)
                            && !((GalreVanController) issueController.profileSettingsController).isUsingManagedConfigurations()) {
                        BrowserSettings.report(117, null);
                    }
                    // Runs whether or not the report above was sent.
                    issueController.updatePermissionIssues();
                } else if (galreVanState instanceof GalreVanReset) {
                    issueController.updateEndpointIssues();
                }
                return;
            }
            case 8: {
                // The cast only checks the type and no field of the update event is read. Any
                // update event triggers both the antivirus and updater refreshes, in that order.
                object = (UpdateEvent) object;
                IssueController issueController = this.issues;
                issueController.updateAntivirusIssues();
                issueController.updateUpdaterIssues();
                return;
            }
            case 7: {
                AppFilterSettings appFilterEvent = (AppFilterSettings) object;
                IssueController issueController = this.issues;
                // Reset is tested first and returns, so a reset refreshes app issues with false
                // and skips every group update below.
                if (appFilterEvent instanceof AppFilterReset) {
                    issueController.updateAppIssues(false);
                    return;
                }
                // Mandatory events, new or changed, replace two whole groups, missing apps and
                // version mismatches, each under its own group name and with false as the last
                // argument.
                if (appFilterEvent instanceof AppFilterMandatory || appFilterEvent instanceof AppFilterMandatoryChanged) {
                    issueController.updateIssueGroup("com.evvania.issues.MissingMandatoryAppIssue", MissingMandatoryAppIssue.getMandatoryMissingApps(issueController.appFilterController, issueController.licenseController), false);
                    Map<String, Issue> mismatchIssues;
                    // The mismatch lookup runs while holding the class monitor of
                    // MandatoryAppVersionMismatchIssue, so it cannot interleave with other code
                    // synchronized on that class. The group update runs after the lock is
                    // released.
                    synchronized (MandatoryAppVersionMismatchIssue.class) {
                        mismatchIssues = MandatoryAppVersionMismatchIssue.companion.findVersionMismatchApps(issueController.appFilterController, issueController.licenseController);
                    }
                    issueController.updateIssueGroup("com.evvania.issues.MandatoryAppVersionMismatchIssue", mismatchIssues, false);
                    return;
                }
                if (appFilterEvent instanceof AppFilterRecommended || appFilterEvent instanceof AppFilterRecommendedChanged) {
                    // The recommended lookups run without taking any lock, and the two groups are
                    // updated missing first, then version mismatch.
                    issueController.updateIssueGroup("com.evvania.issues.MissingRecommendedApplicationIssue", MissingRecommendedApplicationIssue.getRecommendedMissingApps(issueController.appFilterController, issueController.licenseController), false);
                    issueController.updateIssueGroup("com.evvania.issues.RecommendedAppVersionMismatchIssue", RecommendedAppVersionMismatchIssue.getVersionMismatchApps(issueController.appFilterController, issueController.licenseController), false);
                }
                return;
            }
            case 6: {
                ComplianceEvent complianceEvent = (ComplianceEvent) object;
                IssueController issueController = this.issues;
                // A ReactionPair carries the new punishment state in first and the earlier one in
                // second.
                if (complianceEvent instanceof ReactionPair) {
                    ReactionPair reactionPair = (ReactionPair) complianceEvent;
                    // The new state is applied before any dropped violations are cleared, so the
                    // clearing loop below runs after that call.
                    issueController.updateComplianceIssues(reactionPair.first);
                    PolicyViolationsStore punishmentState = reactionPair.first;
                    // Violations of the previous state that are absent in the new one
                    ArrayList<PolicyViolation> removedViolations = new ArrayList<>();
                    // Walks the earlier state's violations and keeps each one whose policy type
                    // has no entry in the new state. For example, earlier {A, B} and new {B}
                    // collects only A's violation.
                    for (Map.Entry<PolicyType, PolicyViolation> entry : Collections.unmodifiableMap((Map<PolicyType, PolicyViolation>) reactionPair.second.violations).entrySet()) {
                        PolicyType key = entry.getKey();
                        if (punishmentState.violations.get(key) == null) {
                            removedViolations.add(entry.getValue());
                        }
                    }
                    // Each collected violation's issue id receives null. Policy types still
                    // present in the new state are not touched by this loop.
                    for (PolicyViolation policyViolation : removedViolations) {
                        issueController.updateIssue(null, policyViolation.policy.policyData.type.getViolationIssueId());
                    }
                } else if (complianceEvent instanceof PoliciesChangedEvent) {
                    // A policy change re-reads the punishment state from the compliance service.
                    // endpointSettings must be a DefaultComplianceService or the cast throws.
                    issueController.updateComplianceIssues(((DefaultComplianceService) issueController.endpointSettings).getPunishmentState());
                } else if (complianceEvent instanceof PolicyCheckEvent) {
                    // Looks for a current violation whose issue id already exists in
                    // overrideRegistry. The break means at most one IssueReplacedChange is posted
                    // per event.
                    for (PolicyViolation policyViolation : Collections.unmodifiableMap((Map<PolicyType, PolicyViolation>) ((DefaultComplianceService) issueController.endpointSettings).getPunishmentState().violations).values()) {
                        String violationIssueId = policyViolation.policy.policyData.type.getViolationIssueId();
                        // When overrideRegistry is null the lookup yields null, so nothing is
                        // posted until a RegistryChangedEvent has built one.
                        if ((issueController.overrideRegistry == null ? null : issueController.overrideRegistry.getIssues().get(violationIssueId)) != null) {
                            issueController.notificationProvider.get().postEvent(IssueReplacedChange.INSTANCE);
                            break;
                        }
                    }
                    // Runs after the search, whether or not a replacement event was posted.
                    issueController.updateComplianceIssues(((DefaultComplianceService) issueController.endpointSettings).getPunishmentState());
                }
                return;
            }
            case 5: {
                WebFilterEvent webFilterEvent = (WebFilterEvent) object;
                IssueController issueController = this.issues;
                // Enabled stores null in the anti-phishing slot and recomputes power mode.
                // Disabled does the reverse: it computes the anti-phishing issue and passes null
                // for power mode.
                if (webFilterEvent instanceof WebFilterEnabledEvent) {
                    issueController.putIssue("com.evvania.issues.AntiPhishingDisabledIssue", null, true, true);
                    issueController.updateIssue(PowerModeIssue.createIfNeeded(issueController.context, issueController.settings, issueController.licenseController, issueController.knMSettingsController), "com.evvania.issues.PowerModeIssue");
                } else if (webFilterEvent instanceof WebFilterDisabledEvent) {
                    issueController.putIssue("com.evvania.issues.AntiPhishingDisabledIssue", AntiPhishingDisabledIssue.createIfDisabled(issueController.settings, issueController.licenseController, issueController.profileSettingsController, issueController.knMSettingsController, issueController.endpointService), true, true);
                    issueController.updateIssue(null, "com.evvania.issues.PowerModeIssue");
                }
                // These two slots are recomputed for every web filter event, including subtypes
                // that are neither enabled nor disabled.
                issueController.updateIssue(WebFilterAgreementNotAcceptedIssue.createIfNeeded(issueController.appState), "com.evvania.issues.WebFilterAgreementNotAcceptedIssue");
                issueController.updateIssue(AccessibilityDisabledIssue.createIfDisabled(issueController.licenseController, issueController.profileSettingsController), "com.evvania.issues.AccessibilityDisabledIssue");
                return;
            }
            case 4: {
                Event2 stateEvent = (Event2) object;
                IssueController issueController = this.issues;
                // Branches are tested in order, and most return, so an event matching several
                // types takes only the first matching branch. The last two notification checks are
                // the exception.
                if (stateEvent instanceof DeviceAdminDisabledEvent) {
                    // Rebuilds the inactive-admin issue, with true as the final argument. The
                    // EventPriority branch below clears this same slot instead.
                    issueController.updateIssue(DeviceAdminInactiveIssue.create(issueController.antiTheftSettings, issueController.endpointService, issueController.licenseController, issueController.profileSettingsController, true), "com.evvania.issues.DeviceAdminInactiveIssue");
                    return;
                }
                if (stateEvent instanceof EventPriority) {
                    // Clears the inactive-admin slot, then recomputes the missing-policy,
                    // screen-lock and location-accuracy issues.
                    issueController.updateIssue(null, "com.evvania.issues.DeviceAdminInactiveIssue");
                    issueController.updateIssue(DeviceAdminMissingRequiredPolicyIssue.create(issueController.context, issueController.licenseController, issueController.antiTheftSettings, issueController.settings, issueController.permissionsChecker, issueController.googleAnalyticsSettingsController), "com.evvania.issues.DeviceAdminMissingRequiredPolicyIssue");
                    issueController.putIssue("com.evvania.issues.ScreenLockPasswordNotSufficientIssue", ScreenLockPasswordNotSufficientIssue.create(issueController.managedConfigurations, issueController.licenseController, issueController.antiTheftSettings, issueController.googleAnalyticsSettingsController), true, true);
                    issueController.updateIssue(GoogleAccuracyLocationIssue.create(issueController.profileSettingsController, issueController.licenseController, issueController.antiTheftSettings, issueController.endpointService, issueController.managedConfigurations, issueController.androidForWorkModel, issueController.googleAccuracyAvailabilityChecker), "GoogleAccuracyLocationIssue");
                    return;
                }
                // GPS enabling and disabling share one recompute. The event object is not passed
                // to either factory, so the result depends only on the controller's collaborators.
                if (stateEvent instanceof GpsDisabledEvent || stateEvent instanceof GpsEnabledEvent) {
                    issueController.putIssue("com.evvania.issues.GpsDisabledIssue", GpsDisabledIssue.create(issueController.endpointService, issueController.antiTheftSettings, issueController.licenseController, issueController.profileSettingsController), true, true);
                    issueController.updateIssue(GoogleAccuracyLocationIssue.create(issueController.profileSettingsController, issueController.licenseController, issueController.antiTheftSettings, issueController.endpointService, issueController.managedConfigurations, issueController.androidForWorkModel, issueController.googleAccuracyAvailabilityChecker), "GoogleAccuracyLocationIssue");
                    return;
                }
                if (stateEvent instanceof RegistryChangedEvent) {
                    // Replaces overrideRegistry with a new IssuesManager built from the
                    // controller's collaborators, with true as the last argument. Any earlier
                    // manager is dropped.
                    issueController.overrideRegistry = new IssuesManager(issueController.context, issueController.antiTheftSettings, issueController.licenseController, issueController.settings, issueController.notificationProvider.get(), issueController.issueFilter, issueController.endpointService, issueController.connectionParamsProcessor, issueController.certificateManager, issueController.connectionStatusProvider, issueController.appFilterController, issueController.profileSettingsController, issueController.knMSettingsController, issueController.appState, issueController.agreementController, issueController.privacyPolicyInteractor, issueController.autoRevokePermissionsInteractor, issueController.androidForWorkController, (WorkProfileInfoProvider) issueController.androidForWorkModel, issueController.securityCenterConnection, issueController.featureFlags, issueController.packagesFilterController, issueController.webClipController, issueController.managedConfigurations, issueController.permissionsChecker, issueController.miuiPermissionsDataObserver, issueController.getProfileIssuesHolder(), issueController.deviceVendorChecker, issueController.googleAnalyticsSettingsController, issueController.googleAccuracyAvailabilityChecker, true);
                    if (issueController.overrideRegistry != null) {
                        // Adds every issue currently held by registry to the new manager, one
                        // addIssue call per issue, so it starts with the same set. Issues added to
                        // registry later are not copied by this branch.
                        for (Issue issue : (Collection<Issue>) Collections.unmodifiableCollection(issueController.registry.getIssues().values())) {
                            issueController.overrideRegistry.addIssue(issue);
                        }
                    }
                    return;
                }
                if (stateEvent instanceof ClientInfo || stateEvent instanceof WhiteListStateChangedEvent) {
                    // Recomputes the permission-related slots as a batch. string2 holds the
                    // Bluetooth issue name first and is then reused for the notifications issue
                    // name.
                    issueController.updateIssue(MissingCriticalPermissionsIssue.create(issueController.endpointService, issueController.profileSettingsController, issueController.settings, issueController.androidForWorkController, issueController.permissionsChecker, issueController.miuiPermissionsDataObserver, (WorkProfileInfoProvider) issueController.androidForWorkModel), "com.evvania.issues.MissingCriticalPermissionsIssue");
                    issueController.updateIssue(BackgroundLocationPermissionMissingIssue.create(issueController.permissionsChecker, issueController.profileSettingsController, issueController.endpointService), "BackgroundLocationPermissionMissingIssue");
                    issueController.updateIssue(PreciseLocationPermissionMissingIssue.create(issueController.permissionsChecker, issueController.profileSettingsController, issueController.endpointService), "PreciseLocationPermissionMissingIssue");
                    issueController.updateIssue(AutoRevokePermissionsNotDisabledIssue.create(issueController.context, issueController.autoRevokePermissionsInteractor, issueController.managedConfigurations, issueController.miuiPermissionsDataObserver, issueController.deviceVendorChecker), "com.evvania.issues.AutoRevokePermissionsNotDisabledIssue");
                    String string2 = MissingBluetoothPermissionIssue.issueName;
                    issueController.updateIssue(BluetoothPermissionIssues.createMissingBluetoothPermissionIssue(issueController.managedConfigurations, issueController.permissionsChecker), string2);
                    string2 = MissingPostNotificationsPermissionIssue.issueName;
                    issueController.updateIssue(MissingPostNotificationsPermissionIssue.create(issueController.permissionsChecker, issueController.featureFlags), string2);
                    return;
                }
                if (stateEvent instanceof PowerSavingStateChangedEvent) {
                    // A power-saving change recomputes both the power-mode slot and the
                    // missing-critical-permissions slot.
                    issueController.updateIssue(PowerModeIssue.createIfNeeded(issueController.context, issueController.settings, issueController.licenseController, issueController.knMSettingsController), "com.evvania.issues.PowerModeIssue");
                    issueController.updateIssue(MissingCriticalPermissionsIssue.create(issueController.endpointService, issueController.profileSettingsController, issueController.settings, issueController.androidForWorkController, issueController.permissionsChecker, issueController.miuiPermissionsDataObserver, (WorkProfileInfoProvider) issueController.androidForWorkModel), "com.evvania.issues.MissingCriticalPermissionsIssue");
                    return;
                }
                if (stateEvent instanceof NotificationModeChangedEvent) {
                    // This test does not return, so control always continues to the
                    // NotificationStateChanged test below.
                    issueController.updateIssue(NotDisturbIssue.createIfNeeded(issueController.context, issueController.endpointService, issueController.licenseController, issueController.profileSettingsController), "com.evvania.issues.NotDisturbIssue");
                }
                // The notification listener connects once access is granted and disconnects once it is taken.
                if (stateEvent instanceof NotificationStateChanged) {
                    issueController.updateIssue(AntiPhishingGrantNotificationListenerIssue.createIfNeeded(issueController.settings, issueController.context), "com.evvania.issues.AntiPhishingGrantNotificationListenerIssue");
                }
                return;
            }
            case 3: {
                LicenseEvent licenseEvent = (LicenseEvent) object;
                IssueController issueController = this.issues;
                // License-info expiry is rechecked for every license event. The long recompute
                // below runs only for LicenseChangedEvent.
                issueController.updateIssue(LicenseInfoExpiredIssue.createIfInfoExpired(issueController.licenseController, issueController.connectionParamsProcessor, issueController.endpointService), "com.evvania.issues.license.LicenseInfoExpiredIssue");
                if (licenseEvent instanceof LicenseChangedEvent) {
                    issueController.updateIssue(TrialLicenseIssue.createIfTrialExpiring(issueController.licenseController, issueController.profileSettingsController, issueController.connectionParamsProcessor, issueController.endpointService), "com.evvania.issues.license.TrialLicenseIssue");
                    issueController.updateIssue(CommercialLicenseExpiredIssue.createIfCommercialExpired(issueController.licenseController, issueController.connectionParamsProcessor, issueController.endpointService), "com.evvania.issues.license.CommercialLicenseExpiredIssue");
                    issueController.updateIssue(UndefinedLicenceIssue.createIfUndefined(issueController.licenseController, issueController.endpointService), "com.evvania.issues.license.UndefinedLicenceIssue");
                    issueController.updateIssue(BlockedLicenseIssue.createIfBlocked(issueController.licenseController, issueController.connectionParamsProcessor, issueController.endpointService), "com.evvania.issues.license.BlockedLicenseIssue");
                    issueController.updateIssue(TrialLicenseExpiredIssue.createIfTrialExpired(issueController.licenseController, issueController.profileSettingsController, issueController.connectionParamsProcessor, issueController.endpointService), "com.evvania.issues.license.TrialLicenseExpiredIssue");
                    issueController.updateIssue(AntivirusDisabledIssue.checkDisabled(issueController.settings.getAntivirusSettings().getMonitorMode(), issueController.licenseController), "com.evvania.antivirus.issues.AntivirusDisabledIssue");
                    issueController.updateIssue(AntiPhishingDisabledIssue.createIfDisabled(issueController.settings, issueController.licenseController, issueController.profileSettingsController, issueController.knMSettingsController, issueController.endpointService), "com.evvania.issues.AntiPhishingDisabledIssue");
                    issueController.updateIssue(AntivirusNewAppsToScanIssue.checkNewApps(issueController.licenseController, issueController.settings.getAntivirusSettings().getNotScannedAppsCount()), "com.evvania.antivirus.issues.AntivirusNewAppsToScanIssue");
                    issueController.updateIssue(ScreenLockPasswordNotSufficientIssue.create(issueController.managedConfigurations, issueController.licenseController, issueController.antiTheftSettings, issueController.googleAnalyticsSettingsController), "com.evvania.issues.ScreenLockPasswordNotSufficientIssue");
                    issueController.updateIssue(DeviceAdminMissingRequiredPolicyIssue.create(issueController.context, issueController.licenseController, issueController.antiTheftSettings, issueController.settings, issueController.permissionsChecker, issueController.googleAnalyticsSettingsController), "com.evvania.issues.DeviceAdminMissingRequiredPolicyIssue");
                    issueController.updateIssue(AccessibilityDisabledIssue.createIfDisabled(issueController.licenseController, issueController.profileSettingsController), "com.evvania.issues.AccessibilityDisabledIssue");
                    issueController.updateIssue(PowerModeIssue.createIfNeeded(issueController.context, issueController.settings, issueController.licenseController, issueController.knMSettingsController), "com.evvania.issues.PowerModeIssue");
                    issueController.updateIssue(NotDisturbIssue.createIfNeeded(issueController.context, issueController.endpointService, issueController.licenseController, issueController.profileSettingsController), "com.evvania.issues.NotDisturbIssue");
                    issueController.updateIssue(SecurityCenterSettingsEmptyIssue.createIfApplicable(issueController.licenseController, issueController.profileSettingsController, issueController.securityCenterConnection, issueController.endpointService), "com.evvania.endpoint.issues.SecurityCenterSettingsEmptyIssue");
                    issueController.updateIssue(WebFilterAgreementNotAcceptedIssue.createIfNeeded(issueController.appState), "com.evvania.issues.WebFilterAgreementNotAcceptedIssue");
                    issueController.updateIssue(AdditionalAgreementNotAcceptedIssue.create(issueController.agreementController, issueController.privacyPolicyInteractor), "AdditionalAgreementNotAcceptedIssue");
                    // After the individual slots, the grouped refresh methods run in this order,
                    // with endpoint issues last.
                    issueController.updateUpdaterIssues();
                    issueController.updateDeviceAdminAndLocationIssues();
                    issueController.updateAppIssues(false);
                    issueController.updateAntivirusIssues();
                    issueController.updateEndpointIssues();
                }
                return;
            }
            case 2: {
                EventFilter settingsEvent = (EventFilter) object;
                IssueController issueController = this.issues;
                if (settingsEvent instanceof SettingsChangedEvent) {
                    // Only SettingsChangedEvent acts. The proxy auth check is called with false,
                    // and the endpoint refresh comes after the individual slots.
                    issueController.updateIssue(ProxyAuthIssue.handleProxyAuth(issueController.settings, issueController.knMSettingsController, false), "ProxyAuthIssue");
                    issueController.updateIssue(AntiPhishingDisabledIssue.createIfDisabled(issueController.settings, issueController.licenseController, issueController.profileSettingsController, issueController.knMSettingsController, issueController.endpointService), "com.evvania.issues.AntiPhishingDisabledIssue");
                    issueController.updateIssue(AccessibilityDisabledIssue.createIfDisabled(issueController.licenseController, issueController.profileSettingsController), "com.evvania.issues.AccessibilityDisabledIssue");
                    issueController.updateIssue(PowerModeIssue.createIfNeeded(issueController.context, issueController.settings, issueController.licenseController, issueController.knMSettingsController), "com.evvania.issues.PowerModeIssue");
                    issueController.updateIssue(WebFilterAgreementNotAcceptedIssue.createIfNeeded(issueController.appState), "com.evvania.issues.WebFilterAgreementNotAcceptedIssue");
                    issueController.updateIssue(AdditionalAgreementNotAcceptedIssue.create(issueController.agreementController, issueController.privacyPolicyInteractor), "AdditionalAgreementNotAcceptedIssue");
                    issueController.updateEndpointIssues();
                }
                return;
            }
            case 1: {
                ProtectionEvent protectionEvent = (ProtectionEvent) object;
                IssueController issueController = this.issues;
                // The accessibility slot is recomputed for every protection event, whatever its
                // enabled flag.
                issueController.updateIssue(AccessibilityDisabledIssue.createIfDisabled(issueController.licenseController, issueController.profileSettingsController), "com.evvania.issues.AccessibilityDisabledIssue");
                if (protectionEvent.enabled) {
                    // Reports code 93 when protection is enabled and 94 when it is disabled.
                    BrowserSettings.report(93, null);
                } else {
                    BrowserSettings.report(94, null);
                }
                // Publishes the shared ProtectionChangedEvent instance on licenseNotifier after
                // the report.
                issueController.licenseNotifier.publish(ProtectionChangedEvent.INSTANCE);
                return;
            }
            case 0: {
                DevicePolicyEvent devicePolicyEvent = (DevicePolicyEvent) object;
                IssueController issueController = this.issues;
                // After the cast this test is false only for a null event. In that case neither
                // the screen-lock issue nor the missing-policy issue is recomputed.
                if (devicePolicyEvent instanceof DevicePolicyEvent) {
                    issueController.putIssue("com.evvania.issues.ScreenLockPasswordNotSufficientIssue", ScreenLockPasswordNotSufficientIssue.create(issueController.managedConfigurations, issueController.licenseController, issueController.antiTheftSettings, issueController.googleAnalyticsSettingsController), true, true);
                    issueController.updateIssue(DeviceAdminMissingRequiredPolicyIssue.create(issueController.context, issueController.licenseController, issueController.antiTheftSettings, issueController.settings, issueController.permissionsChecker, issueController.googleAnalyticsSettingsController), "com.evvania.issues.DeviceAdminMissingRequiredPolicyIssue");
                }
                return;
            }
        }
    }
}
