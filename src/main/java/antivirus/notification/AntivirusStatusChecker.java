/*
 * Answers the status questions the notification code asks: whether the EULA is accepted, whether
 * the monitor counts as stopped, how many issues exist, and whether the monitor is disabled under
 * the license. Its dependencies arrive as raw Providers that are resolved and cast on every call,
 * so each answer uses the provider's current object. isMonitorStopped is synchronized and keeps
 * its result in two volatile fields, so threads share one cached answer instead of each querying
 * the database age.
 */
package antivirus.notification;

import app.antivirus2.AvDatabaseAge;
import app.license.LicenseController;
import app.license.LicenseManager;
import app.galrevan.ManagedNotificationChecker;
import app.provider2.SdkInitializer;
import app.scheduler.CoreUtils;
import javax.inject.Provider;
import eula.EulaManager;
import app.timing.ScanTimer;

import com.dorrarex.issues.IssueRepository;
import com.dorrarex.issues.IssueTaskAdapter;
import com.evvania.issues.AntivirusSkippedThreatsIssue;
import com.norsavia.antivirus.impl.AntivirusImpl;
import com.evvania.antivirus.rtp.MonitorMode;
import com.evvania.kmsshared.settings.Settings;
import com.evvania.licensing.LicensedAction;
import com.evvania.settings.SettingCheckers;

import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

public final class AntivirusStatusChecker {
    public final ManagedNotificationChecker managedChecker;
    public final Settings settings;
    public final ScanTimer monitorSource;
    public final Provider databaseAgeProvider;
    public final Provider eulaProvider;
    public final Provider licenseProvider;
    public final Provider scanManagerProvider;
    public final Provider issueRepositoryProvider;
    public final Provider sdkInitializerProvider;
    public volatile long lastCheckTime;
    public volatile boolean monitorStopped = true;

    public AntivirusStatusChecker(ScanTimer monitorSource, ManagedNotificationChecker managedNotificationChecker, Provider databaseAgeProvider, Provider scanManagerProvider, Provider eulaProvider, Provider licenseProvider, Provider issueRepositoryProvider, Settings settings, Provider sdkInitializerProvider) {
        this.monitorSource = monitorSource;
        this.managedChecker = managedNotificationChecker;
        this.databaseAgeProvider = databaseAgeProvider;
        this.eulaProvider = eulaProvider;
        this.licenseProvider = licenseProvider;
        this.scanManagerProvider = scanManagerProvider;
        this.issueRepositoryProvider = issueRepositoryProvider;
        this.settings = settings;
        this.sdkInitializerProvider = sdkInitializerProvider;
    }

    /**
     * Returns true when the core is disabled. Otherwise it returns the negation of the cached
     * AvDatabaseAge.isOutdated() result, so an outdated database makes it return false.
     * lastCheckTime starts at 0, so the first call refreshes unless elapsedRealtime is 3000 ms or
     * less; in that case the initial true in monitorStopped makes it return false.
     */
    public final synchronized boolean isMonitorStopped() {
        ((SdkInitializer) this.sdkInitializerProvider.get()).getClass();
        AntivirusImpl.getInstance().getClass();
        if (!CoreUtils.enabled) {
            return true;
        }
        this.monitorSource.getClass();
        // The database state is re-read at most every three seconds.
        if (SystemClock.elapsedRealtime() - this.lastCheckTime > TimeUnit.SECONDS.toMillis(3L)) {
            ((AvDatabaseAge) this.databaseAgeProvider.get()).getClass();
            // Example: a last check at 10000 ms and a call at 12500 ms gives 2500, not above 3000,
            // so the cached value is returned; a call at 13001 ms refreshes it.
            this.monitorStopped = AvDatabaseAge.isOutdated();
            this.monitorSource.getClass();
            this.lastCheckTime = SystemClock.elapsedRealtime();
        }
        return !this.monitorStopped;
    }

    /**
     * With managed notifications, takes the first value of the repository's issue Flowable and
     * blocks the calling thread until it arrives. Either way, the repository is fetched from its
     * provider on each call.
     */
    public final int getIssueCount() {
        if (this.managedChecker.shouldShowNotification()) {
            IssueRepository issueRepository = (IssueRepository) this.issueRepositoryProvider.get();
            issueRepository.getClass();
            return ((Integer) ((io.reactivex.Flowable) new IssueTaskAdapter(issueRepository, 3).apply(com.evvania.issues.Issue.class)).blockingFirst()).intValue();
        }
        IssueRepository issueRepository2 = (IssueRepository) this.issueRepositoryProvider.get();
        issueRepository2.getClass();
        // Without managed notifications only the skipped threats count.
        int skippedThreats = 0;
        for (Object issue : issueRepository2.issueSource.getIssues().values()) {
            if (issue instanceof AntivirusSkippedThreatsIssue) {
                skippedThreats++;
            }
        }
        return skippedThreats;
    }

    public final boolean isProtectionAllowed() {
        return ((EulaManager) this.eulaProvider.get()).isEulaAccepted();
    }

    /**
     * True only when all three conditions hold: the monitor mode setting is Disabled, the license
     * allows AntivirusProtection, and the default setting checker reports the monitorMode key as
     * available. The provider must yield a LicenseManager or the cast throws.
     */
    public final boolean isMonitorDisabledByLicense() {
        return this.settings.getAntivirusSettings().getMonitorMode() == MonitorMode.Disabled && ((LicenseManager) (LicenseController) this.licenseProvider.get()).licenseInfo.isActionAllowed(LicensedAction.AntivirusProtection) && SettingCheckers.defaultChecker.isKeyAvailable("AntivirusSettings:monitorMode");
    }
}
