/*
 * Keeps the device's current issues in one concurrent map keyed by issue id, and optionally
 * mirrors each issue's visibility and creation date into persisted settings. The first getIssues
 * call fills the map by running a long list of checks through addIssue, which drops null results
 * and anything issueFilter disables. After that, updateIssue changes single entries through
 * applyIssue, writes the change to IssuesSettingsCache through persistIssueState, and then
 * announces it on eventSource and the updates stream. applyIssue calls getIssues itself, so the
 * first update on a fresh instance triggers the full initial load before it applies its own
 * change.
 */
package com.evvania.issues;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrarex.kts.antitheft.AntiThiefService;
import com.evvania.antivirus.issues.AntivirusDatabasesInfoIssue;
import com.evvania.antivirus.issues.AntivirusDisabledIssue;
import com.evvania.antivirus.issues.AntivirusLastScanIssue;
import com.evvania.antivirus.issues.AntivirusNewAppsToScanIssue;
import com.evvania.endpoint.SyncListener;
import com.evvania.endpoint.SyncManager;
import com.evvania.endpoint.androidforwork.ProfileSyncMarker;
import com.evvania.endpoint.androidforwork.WorkProfileInfoProvider;
import com.evvania.endpoint.appfiltering.AppFilterListener;
import com.evvania.endpoint.appfiltering.category.AppCategoryFilter;
import com.evvania.endpoint.certificate.CertificateObserver;
import com.evvania.endpoint.issues.IncorrectSettingsOrSecurityCenterInaccessibleIssue;
import com.evvania.endpoint.issues.RootCertificateInstallationPendingIssue;
import com.evvania.endpoint.issues.SecurityCenterSettingsEmptyIssue;
import com.evvania.endpoint.issues.SyncPeriodExceededIssue;
import com.evvania.endpoint.issues.VpnCertificateInstallationPendingIssue;
import com.evvania.issues.license.BlockedLicenseIssue;
import com.evvania.issues.license.CommercialLicenseExpiredIssue;
import com.evvania.issues.license.LicenseInfoExpiredIssue;
import com.evvania.issues.license.TrialLicenseExpiredIssue;
import com.evvania.issues.license.TrialLicenseIssue;
import com.evvania.issues.license.UndefinedLicenceIssue;
import com.evvania.kmsshared.AndroidForWorkSettings;
import com.evvania.kmsshared.ConnectionStateHolder;
import com.evvania.kmsshared.IssuesHolder;
import com.evvania.kmsshared.settings.Settings;
import com.evvania.permissions.PermissionListener;
import com.evvania.permissions.autorevoke.AutoRevokePermissionsInteractorImpl;
import com.fenvevel.webclips.WebClipCallback;
import app.delegate.DelegateHolder;
import app.device.DeviceInfo;
import app.device.DeviceVendorChecker;
import app.devicepolicy.DevicePolicyWrapper;
import app.featureflags.FeatureFlagChecker;
import app.hds2.HdsSyncer;
import app.license.LicenseController;
import app.galrevan.ManagedConfigurationsController;
import alvebex.CloudCheckProvider;
import storage.sdcard.StorageVolumeChecker;
import app.state.AppState;
import agreement.AgreementListener;
import app.privacy.PrivacyPolicyInteractor;
import app.services.ServicesAvailabilityChecker;
import threatinfo.ViewFinder;
import bluetooth.BluetoothPermissionIssues;

import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class IssuesManager {

    /**
     * Issue id (the String from getId()) to Issue. The map is a raw type, so readers cast its
     * values, as applyIssue does. Only addIssue, the skipped-threat loop in getIssues and
     * applyIssue write to it.
     */
    @NonNull
    public final ConcurrentHashMap issues = new ConcurrentHashMap();
    /**
     * Flips from false to true on the first getIssues call and is never reset here. The initial
     * checks therefore run once per instance, and any later change has to come through
     * updateIssue.
     */
    public final AtomicBoolean issuesLoaded = new AtomicBoolean();

    /** Emits the change (added, replaced or removed) each time updateIssue changes the map. */
    public final FlowableProcessor<IssueOptionMarker> updates = PublishProcessor.<IssueOptionMarker>create().toSerialized();

    @NonNull
    public final Context context;
    @NonNull
    public final AntiThiefService antiTheft;
    @NonNull
    public final LicenseController licenseManager;
    @NonNull
    public final Settings settings;

    /**
     * Optional. When it is null, updateIssue skips posting to it, but the change is still emitted
     * on updates.
     */
    @Nullable
    public final IssuesEventSource eventSource;
    /**
     * Only addIssue consults isIssueEnabled. applyIssue and updateIssue put issues without this
     * check, so a disabled issue can still reach the map through updateIssue.
     */
    @NonNull
    public final DelegateHolder issueFilter;

    @NonNull
    public final SyncListener syncListener;
    @NonNull
    public final ConnectionStateHolder connectionState;
    @NonNull
    public final CertificateObserver certificateObserver;
    /**
     * Gates every write of persisted issue state. When it is false, issuesSettingsCache is null,
     * and both persistIssueState and the cleanup branch of updateIssue do nothing.
     */
    public final boolean settingsTracking;
    @NonNull
    public final StorageVolumeChecker storageVolumeChecker;
    @NonNull
    public final AppCategoryFilter appCategoryFilter;
    @NonNull
    public final ManagedConfigurationsController managedConfigurations;
    @NonNull
    public final CloudCheckProvider cloudCheckProvider;
    @NonNull
    public final AppState appState;
    @NonNull
    public final AgreementListener agreementListener;
    @NonNull
    public final PrivacyPolicyInteractor privacyPolicyInteractor;
    @NonNull
    public final AutoRevokePermissionsInteractorImpl autoRevokeInteractor;
    @NonNull
    public final ProfileSyncMarker profileSyncMarker;
    @NonNull
    public final WorkProfileInfoProvider workProfileInfoProvider;
    @NonNull
    public final HdsSyncer hdsSyncer;

    @NonNull
    public final FeatureFlagChecker featureFlagChecker;
    @NonNull
    public final AppFilterListener appFilterListener;
    @NonNull
    public final WebClipCallback webClipCallback;
    @NonNull
    public final DevicePolicyWrapper devicePolicyWrapper;
    public final PermissionListener permissionListener;
    public final DeviceInfo deviceInfo;
    /**
     * Set by the constructor to a new cache exactly when settingsTracking is true, otherwise null.
     * Its ignoredIssues and issueCreationDates collections are only touched while synchronized on
     * the cache object itself.
     */
    @Nullable
    public final IssuesSettingsCache issuesSettingsCache;
    @NonNull
    public final IssuesHolder issuesHolder;
    @NonNull
    public final DeviceVendorChecker deviceVendorChecker;
    @NonNull
    public final AndroidForWorkSettings androidForWorkSettings;
    @NonNull
    public final ServicesAvailabilityChecker servicesAvailabilityChecker;

    public IssuesManager(
            @NonNull Context context,
            @NonNull AntiThiefService antiTheft,
            @NonNull LicenseController licenseManager,
            @NonNull Settings settings,
            @Nullable IssuesEventSource eventSource,
            @NonNull DelegateHolder issueFilter,
            @NonNull SyncListener syncListener,
            @NonNull ConnectionStateHolder connectionState,
            @NonNull CertificateObserver certificateObserver,
            @NonNull StorageVolumeChecker storageVolumeChecker,
            @NonNull AppCategoryFilter appCategoryFilter,
            @NonNull ManagedConfigurationsController managedConfigurations,
            @NonNull CloudCheckProvider cloudCheckProvider,
            @NonNull AppState appState,
            @NonNull AgreementListener agreementListener,
            @NonNull PrivacyPolicyInteractor privacyPolicyInteractor,
            @NonNull AutoRevokePermissionsInteractorImpl autoRevokeInteractor,
            @NonNull ProfileSyncMarker profileSyncMarker,
            @NonNull WorkProfileInfoProvider workProfileInfoProvider,
            @NonNull HdsSyncer hdsSyncer,
            @NonNull FeatureFlagChecker featureFlagChecker,
            @NonNull AppFilterListener appFilterListener,
            @NonNull WebClipCallback webClipCallback,
            @NonNull DevicePolicyWrapper devicePolicyWrapper,
            @NonNull PermissionListener permissionListener,
            @NonNull DeviceInfo deviceInfo,
            @NonNull IssuesHolder issuesHolder,
            @NonNull DeviceVendorChecker deviceVendorChecker,
            @NonNull AndroidForWorkSettings androidForWorkSettings,
            @NonNull ServicesAvailabilityChecker servicesAvailabilityChecker,
            boolean settingsTracking) {
        this.context = context;
        this.antiTheft = antiTheft;
        this.licenseManager = licenseManager;
        this.settings = settings;
        this.eventSource = eventSource;
        this.issueFilter = issueFilter;
        this.syncListener = syncListener;
        this.connectionState = connectionState;
        this.certificateObserver = certificateObserver;
        this.settingsTracking = settingsTracking;
        this.storageVolumeChecker = storageVolumeChecker;
        this.appCategoryFilter = appCategoryFilter;
        this.managedConfigurations = managedConfigurations;
        this.cloudCheckProvider = cloudCheckProvider;
        this.appState = appState;
        this.agreementListener = agreementListener;
        this.privacyPolicyInteractor = privacyPolicyInteractor;
        this.autoRevokeInteractor = autoRevokeInteractor;
        this.profileSyncMarker = profileSyncMarker;
        this.workProfileInfoProvider = workProfileInfoProvider;
        this.hdsSyncer = hdsSyncer;
        this.featureFlagChecker = featureFlagChecker;
        this.appFilterListener = appFilterListener;
        this.webClipCallback = webClipCallback;
        this.devicePolicyWrapper = devicePolicyWrapper;
        this.permissionListener = permissionListener;
        this.deviceInfo = deviceInfo;
        this.issuesHolder = issuesHolder;
        this.deviceVendorChecker = deviceVendorChecker;
        this.androidForWorkSettings = androidForWorkSettings;
        this.servicesAvailabilityChecker = servicesAvailabilityChecker;

        if (this.settingsTracking) {
            this.issuesSettingsCache = new IssuesSettingsCache(settings);
        } else {
            this.issuesSettingsCache = null;
        }
    }

    /**
     * Persists the issue's state first, marked as added, and then stores it under its own id. If
     * an issue with that id already exists, put replaces it silently: nothing is emitted on
     * updates or eventSource, because only updateIssue notifies.
     */
    public void addIssue(@Nullable Issue issue) {
        if (issue != null && this.issueFilter.isIssueEnabled(issue)) {
            persistIssueState(
                    issue.getId(),
                    issue.isVisible(),
                    issue.getCreationDate().getTime(),
                    IssueAddedChange.INSTANCE,
                    false);
            this.issues.put(issue.getId(), issue);
        }
    }

    /**
     * The keys of the given map are ignored. Each value goes through addIssue, so it passes the
     * filter and is stored under its own getId(), not under the key it had in the argument.
     */
    public void addIssues(@NonNull Map<String, ? extends Issue> issues) {
        for (Issue issue : issues.values()) {
            addIssue(issue);
        }
    }

    /**
     * The first caller wins the compareAndSet and runs every check. The flag flips before the
     * filling starts, so a concurrent caller skips the block and gets the live map while it may
     * still be filling. Every call returns the same map instance, not a copy.
     */
    @NonNull
    public ConcurrentHashMap getIssues() {
        if (this.issuesLoaded.compareAndSet(false, true)) {
            Settings settings = this.settings;
            addIssue(AntivirusLastScanIssue.checkLastScanDate(settings.getAntivirusSettings()));

            LicenseController licenseController = this.licenseManager;
            ConnectionStateHolder connectionStateHolder = this.connectionState;
            SyncListener syncListener = this.syncListener;
            addIssue(CommercialLicenseExpiredIssue.createIfCommercialExpired(licenseController, connectionStateHolder, syncListener));
            addIssue(UndefinedLicenceIssue.createIfUndefined(licenseController, syncListener));
            ManagedConfigurationsController mcs = this.managedConfigurations;
            addIssue(TrialLicenseExpiredIssue.createIfTrialExpired(licenseController, mcs, connectionStateHolder, syncListener));
            addIssue(BlockedLicenseIssue.createIfBlocked(licenseController, connectionStateHolder, syncListener));
            addIssue(LicenseInfoExpiredIssue.createIfInfoExpired(licenseController, connectionStateHolder, syncListener));

            AntiThiefService antiTheftService = this.antiTheft;
            addIssue(GpsDisabledIssue.create(syncListener, antiTheftService, licenseController, mcs));
            addIssue(GoogleAccuracyLocationIssue.create(
                    this.managedConfigurations,
                    this.licenseManager,
                    this.antiTheft,
                    syncListener,
                    this.devicePolicyWrapper,
                    this.workProfileInfoProvider,
                    this.servicesAvailabilityChecker));
            addIssue(DeviceAdminInactiveIssue.create(antiTheftService, syncListener, licenseController, mcs, false));

            addIssue(DeviceAdminMissingRequiredPolicyIssue.create(
                    this.context,
                    this.licenseManager,
                    this.antiTheft,
                    settings,
                    this.permissionListener,
                    this.androidForWorkSettings));

            CloudCheckProvider ksnProvider = this.cloudCheckProvider;
            addIssue(AntiPhishingDisabledIssue.createIfDisabled(settings, licenseController, mcs, ksnProvider, syncListener));
            addIssue(AntiPhishingGrantNotificationListenerIssue.createIfNeeded(settings, this.context));
            addIssue(AntivirusNewAppsToScanIssue.checkNewApps(licenseController, settings.getAntivirusSettings().getNotScannedAppsCount()));
            addIssue(AntivirusDisabledIssue.checkDisabled(settings.getAntivirusSettings().getMonitorMode(), licenseController));

            addIssue(MissingCriticalPermissionsIssue.create(
                    this.syncListener,
                    this.managedConfigurations,
                    settings,
                    this.profileSyncMarker,
                    this.permissionListener,
                    this.deviceInfo,
                    this.workProfileInfoProvider));

            addIssue(BackgroundLocationPermissionMissingIssue.create(this.permissionListener, this.managedConfigurations, syncListener));

            addIssue(PreciseLocationPermissionMissingIssue.create(this.permissionListener, this.managedConfigurations, syncListener));

            addIssue(UpgradeAvailableIssue.createIfNeeded(settings.getUpgradeSettings(), mcs));
            // The initial load passes true as the last argument, while the refreshes in
            // IssuesSettingsListener pass false.
            addIssue(ProxyAuthIssue.handleProxyAuth(settings, ksnProvider, true));
            addIssue(AccessibilityDisabledIssue.createIfDisabled(licenseController, mcs));
            addIssue(TrialLicenseIssue.createIfTrialExpiring(licenseController, mcs, connectionStateHolder, syncListener));

            CertificateObserver certificates = this.certificateObserver;
            DevicePolicyWrapper policyWrapper = this.devicePolicyWrapper;
            addIssue(VpnCertificateInstallationPendingIssue.createIfApplicable(certificates, mcs, policyWrapper));
            addIssue(RootCertificateInstallationPendingIssue.Companion.create(certificates, mcs, policyWrapper, settings));

            // Each of these calls returns a map of per-application issues. They are merged through
            // addIssues, so every entry is filtered and persisted on its own.
            addIssues(MissingMandatoryAppIssue.getMandatoryMissingApps(this.appCategoryFilter, licenseController));
            addIssues(MissingRecommendedApplicationIssue.getRecommendedMissingApps(this.appCategoryFilter, licenseController));
            addIssues(RecommendedAppVersionMismatchIssue.getVersionMismatchApps(this.appCategoryFilter, licenseController));
            addIssues(ForbiddenApplicationIssue.createIssuesIfLicensed(this.appFilterListener, licenseController));

            Context context = this.context;
            addIssue(PowerModeIssue.createIfNeeded(context, settings, licenseController, ksnProvider));
            addIssue(NotDisturbIssue.createIfNeeded(context, syncListener, licenseController, mcs));

            // Both database-age checks run, and each result is added separately.
            // IssuesSettingsListener refreshes them under errorId and warningId respectively.
            addIssue(AntivirusDatabasesInfoIssue.checkVeryOld(licenseController));
            addIssue(AntivirusDatabasesInfoIssue.checkOld(licenseController));

            addIssue(ScreenLockPasswordNotSufficientIssue.create(policyWrapper, licenseController, antiTheftService, this.androidForWorkSettings));

            HdsSyncer hdsRequester = this.hdsSyncer;
            addIssue(HdsSynchronizationIssue.create(hdsRequester, syncListener));
            // syncListener is cast to SyncManager here to read the endpoint state, so a
            // SyncListener of any other type makes the first getIssues call throw
            // ClassCastException.
            addIssue(TooManySecurityCenterConnectionFailsIssue.createIfNeeded(settings, syncListener,
                    ((SyncManager) syncListener).getEndpointStateController().getState(), mcs, hdsRequester));
            addIssue(IncorrectSettingsOrSecurityCenterInaccessibleIssue.createIfApplicable(mcs, hdsRequester, syncListener));

            addIssue(WebFilterAgreementNotAcceptedIssue.createIfNeeded(appState));
            addIssue(AdditionalAgreementNotAcceptedIssue.create(this.agreementListener, this.privacyPolicyInteractor));

            // skipped threats are added directly, bypassing the issue filter
            for (Issue issue : AntivirusSkippedThreatsIssue.createIssues(ViewFinder.convertSkippedThreats(settings.getAntivirusSettings()
                    .getSkippedThreatList()), this.storageVolumeChecker, this.workProfileInfoProvider)) {
                // Besides skipping issueFilter, these puts also skip persistIssueState. No
                // creation date or ignored state is recorded for skipped threats, and nothing is
                // emitted for them.
                this.issues.put(issue.getId(), issue);
            }

            addIssue(AutoRevokePermissionsNotDisabledIssue.create(
                    this.context, this.autoRevokeInteractor, this.devicePolicyWrapper, this.deviceInfo, this.deviceVendorChecker));

            String bluetoothIssueId = MissingBluetoothPermissionIssue.issueName;
            addIssue(BluetoothPermissionIssues.createMissingBluetoothPermissionIssue(this.devicePolicyWrapper, this.permissionListener));

            addIssue(MissingPostNotificationsPermissionIssue.create(this.permissionListener, this.featureFlagChecker));

            addIssue(WebClipsIssue.create(this.webClipCallback));

            addIssue(WorkProfilePasswordNotSufficientIssue.create(
                    this.licenseManager, this.settings, this.profileSyncMarker, this.issuesHolder, this.androidForWorkSettings));

            // Below API level O this issue is never created during the initial load.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                addIssue(ProfileOwnerResetPasswordTokenInactiveIssue.create(this.settings, this.profileSyncMarker));
            }

            SecurityCenterSettingsEmptyIssue securityCenterSettingsEmptyIssue =
                    SecurityCenterSettingsEmptyIssue.createIfApplicable(
                            this.licenseManager, this.managedConfigurations, this.hdsSyncer, this.syncListener);

            // At load time the two issues are mutually exclusive. SyncPeriodExceededIssue is
            // evaluated only when no SecurityCenterSettingsEmptyIssue was produced; otherwise the
            // settings-empty issue is added in its place.
            if (securityCenterSettingsEmptyIssue == null) {
                addIssue(SyncPeriodExceededIssue.createIfApplicable(
                        this.managedConfigurations, this.hdsSyncer, this.syncListener));
            } else {
                addIssue(securityCenterSettingsEmptyIssue);
            }
        }

        // The map is returned even while the initial load is still running in another thread, as
        // described above.
        return this.issues;
    }

    /**
     * Mirrors one issue's state into the settings cache when tracking is on; otherwise it returns
     * without effect. Example: an added, visible issue "A" created at 1000 ms puts "A" into
     * ignoredIssues and maps "A" to 1000. Removing it later with keepIgnored false clears both.
     */
    public void persistIssueState(String id,
                                  boolean isVisible,
                                  long creationDateMillis,
                                  IssueOption issueOption,
                                  boolean keepIgnored) {
        if (this.settingsTracking) {
            IssuesSettingsCache issuesSettingsCache = this.issuesSettingsCache;
            if (issuesSettingsCache != null) {
                synchronized (issuesSettingsCache) {
                    // For added or replaced issues, a visible issue's id is put into ignoredIssues
                    // and an invisible one's is taken out. The creation date is overwritten on
                    // every call.
                    if (issueOption instanceof IssueAddedChange || issueOption instanceof IssueReplacedChange) {
                        if (isVisible) {
                            issuesSettingsCache.ignoredIssues.add(id);
                        } else {
                            issuesSettingsCache.ignoredIssues.remove(id);
                        }
                        issuesSettingsCache.issueCreationDates.put(id, creationDateMillis);
                    } else if (issueOption instanceof IssueRemovedChange) {
                        // With keepIgnored true, the id stays in ignoredIssues after removal. The
                        // creation date is dropped either way.
                        if (!keepIgnored) {
                            issuesSettingsCache.ignoredIssues.remove(id);
                        }
                        issuesSettingsCache.issueCreationDates.remove(id);
                    }

                    // Both whole collections are written back on every tracked call, including for
                    // an option that matches neither branch above and so changed nothing.
                    issuesSettingsCache.issuesSettings.edit().
                            setIssueCreationDates(issuesSettingsCache.issueCreationDates).
                            setIgnoredIssues(issuesSettingsCache.ignoredIssues).
                            commitWithoutEvent();
                }
            }
        }
    }

    /**
     * Applies a single change, where a null issue means remove. A non-null marker from applyIssue
     * is persisted first and then announced, so subscribers only see changes whose state has
     * already been written. A null marker means nothing was in the map to remove; in that case
     * only leftover persisted state for the id is cleaned up.
     */
    public void updateIssue(String id,
                            Issue issue,
                            boolean keepIgnored) {
        IssueOptionMarker issueOption = applyIssue(issue, id);
        if (issueOption != null) {
            if (issue == null) {
                // A null issue with a non-null marker is always a removal. The false and 0L
                // arguments are not read by the removal branch of persistIssueState.
                persistIssueState(id, false, 0L, issueOption, keepIgnored);
            } else {
                persistIssueState(id, issue.isVisible(), issue.getCreationDate().getTime(), issueOption, keepIgnored);
            }

            if (this.eventSource != null) {
                this.eventSource.postEvent(issueOption);
            }
            // Emitted after eventSource. The serialized processor allows calls from several
            // threads.
            this.updates.onNext(issueOption);
        } else if (this.settingsTracking) {
            IssuesSettingsCache issuesSettingsCache = this.issuesSettingsCache;
            if (issuesSettingsCache != null) {
                synchronized (issuesSettingsCache) {
                    boolean isUpdated = false;

                    // With keepIgnored true, the || short-circuits, so the id is not removed from
                    // ignoredIssues, yet isUpdated is forced and a commit follows. Example:
                    // updateIssue("A", null, true) with "A" absent from the map keeps "A" ignored,
                    // drops its date and writes both collections.
                    if (keepIgnored || issuesSettingsCache.ignoredIssues.remove(id)) {
                        isUpdated = true;
                    }
                    if (issuesSettingsCache.issueCreationDates.remove(id) != null) {
                        isUpdated = true;
                    }

                    // Apart from the keepIgnored case, settings are only written when a removal
                    // actually found something.
                    if (isUpdated) {
                        issuesSettingsCache.issuesSettings.edit().
                                setIssueCreationDates(issuesSettingsCache.issueCreationDates).
                                setIgnoredIssues(issuesSettingsCache.ignoredIssues).
                                commitWithoutEvent();
                    }
                }
            }
        }
    }

    /**
     * Calls getIssues first, so the initial load always runs before the change. The result follows
     * four cases: a non-null issue that replaced an entry gives Replaced, a non-null issue with no
     * prior entry gives Added, a null issue that removed an entry gives Removed, and a null issue
     * with nothing to remove gives null. It neither filters, persists nor notifies; updateIssue
     * does the latter two.
     */
    @Nullable
    public IssueOptionMarker applyIssue(@Nullable Issue issue, String id) {
        ConcurrentHashMap issues = getIssues();
        if (issue != null) {
            Issue prevIssue = (Issue) issues.put(id, issue);
            return prevIssue != null ? IssueReplacedChange.INSTANCE : IssueAddedChange.INSTANCE;
        } else {
            Issue removedIssue = (Issue) issues.remove(id);
            return removedIssue != null ? IssueRemovedChange.INSTANCE : null;
        }
    }
}
