/*
 * An Android service that prepares the application for a remote control session and hands clients
 * one of two binders. onCreate pulls its collaborators from the shared application component and
 * builds a certificate-backed session. It then marks the test flag, accepts the EULA and privacy
 * policy, records stats consent as declined, and waits for application initialisation. If the
 * session is inactive, it clears the test flag and stops there. Otherwise it installs a crash
 * handler, listens for antivirus events, turns off scheduled scans and updates, and stores and
 * reports a trial license when none exists. onBind later returns the full binder or the no-op one
 * according to the session state.
 */
package com.dorrarex.kashell.remote;

import com.evvania.antivirus.AntivirusEvent;
import app.antivirus.AntivirusEventRepository;
import app.cert.CertificateOperations;
import app.clock.SettingsProvider2;
import crash.handler.CrashHandler;
import app.time.DateProvider;
import app.time.SystemDateProvider;
import app.core3.ApplicationComponent;
import app.core3.ApplicationProvider;
import eula.EulaManager;
import app.events2.EventWrapper;
import licensing.request.LicenseRequestNoOp;
import app.license.ActivationEventHandler;
import license.LicenseInteractor;
import app.license.LicenseManager;
import app.license.LicenseStorage;
import app.license.StoragePathTracker;
import app.logging.Logger2;
import app.log.AppLog;
import notifications.NotificationRunner;
import app.privacy.PrivacyPolicyInteractor;
import antivirus.scanevents.ScanLauncher;
import startup.StartupEvent;
import app.internal.wrapper.TaggedDelegate;
import trust.CertificateTrustManager;
import app.scan.update.UpdateStatusListener;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.ResultReceiver;

import com.dorrarex.BaseService;
import com.norsavia.AppInstallationReceiver;
import com.norsavia.internal.NorsaViaConfigurator;
import com.norsavia.shared.cellmon.SMSReceiver;
import com.evvania.KisMainIntents;
import com.evvania.antivirus.AntivirusEventType;
import com.evvania.certificate.SystemCertificateStorageChangedReceiver;
import com.evvania.endpoint.license.EeLicenseInfo;
import com.evvania.endpoint.license.LicenseData;
import com.evvania.endpoint.license.LicenseRepository;
import com.evvania.endpoint.upgrade.UpgradeCompletionReceiver;
import com.evvania.events.BaseKesEventRepository;
import com.evvania.events.EventHandler;
import com.evvania.kmsdaemon.BootReceiver;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.settings.AntivirusModes;
import com.evvania.kmsshared.settings.SchedulePeriod;
import com.evvania.kmsshared.settings.Settings;
import com.evvania.licensing.LicenseController.Reason;
import com.evvania.licensing.LicenseRequest;
import com.evvania.licensing.LicenseType;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import com.evvania.endpoint.compliance.InstalledPackages;

public class KashellRemoteService extends BaseService implements EventHandler {
    public static final String[] commands = {"scan", "productstate", "productinfo", "compid", "license", "traces", "update", "product", "safescan", "nativecrash", "set_kds_test_roots", "verify_kds_sign"};
    /**
     * Receiver components that disableReceivers switches off.
     */
    public static final Class[] receiverClasses = {AppInstallationReceiver.class, BootReceiver.class, InstalledPackages.ChangedReceiver.class, SMSReceiver.class, SystemCertificateStorageChangedReceiver.class, UpgradeCompletionReceiver.class};
    public KMSApplication application;
    public LicenseInteractor licenseComponents;
    public PrivacyPolicyInteractor initializer;
    public KashellSession sessionState;
    public SettingsProvider2 kmsConfig;
    public ScanLauncher notifier;
    public NotificationRunner notificationRunner;
    public CertificateOperations configProvider;
    public AntivirusEventRepository eventPublisher;
    public ResultReceiver resultReceiver;
    public LicenseRepository licenseStorage;
    public Settings settings;
    public EulaManager startupHelper;
    public UpdateStatusListener remoteHandler;
    public DateProvider statsSender;
    public ActivationEventHandler licenseNotifier;
    public EventWrapper startupTasks;
    public final RemoteCallbackList callbacks = new RemoteCallbackList();
    public final EmptyKashellRemoteService restrictedService = new EmptyKashellRemoteService();
    /**
     * Both binders are built once, when the service is constructed; onBind only chooses between
     * them.
     */
    public final KashellRemoteBinder fullService = new KashellRemoteBinder(this);
    public final TaggedDelegate scheduler = new TaggedDelegate(6);

    public static void disableReceivers(KashellRemoteService kashellRemoteService) {
        // getClass on the argument throws NullPointerException at once if the service is null.
        kashellRemoteService.getClass();
        for (Class cls : receiverClasses) {
            // 2 is PackageManager.COMPONENT_ENABLED_STATE_DISABLED and 1 is DONT_KILL_APP, so each
            // receiver stops getting broadcasts without the process being killed.
            kashellRemoteService.application.getPackageManager().setComponentEnabledSetting(new ComponentName(kashellRemoteService.application, (Class<?>) cls), 2, 1);
        }
    }

    /**
     * Does nothing until onBind has stored a receiver; when one exists, it sends result code 0
     * with the text under the key message.
     */
    public static void sendResultMessage(KashellRemoteService kashellRemoteService, String str) {
        if (kashellRemoteService.resultReceiver != null) {
            Bundle bundle = new Bundle();
            bundle.putString("message", str);
            kashellRemoteService.resultReceiver.send(0, bundle);
        }
    }

    @Override // android.app.Service
    public final IBinder onBind(Intent intent) {
        // Overwritten on every bind, so only the most recent client's receiver gets result
        // messages. A bind without the extra stores null, which sendResultMessage tolerates.
        this.resultReceiver = (ResultReceiver) intent.getParcelableExtra("receiver");
        // Clients that bind while the session is inactive get the no-op binder, whose calls have
        // no effect.
        return this.sessionState.isSessionActive() ? this.fullService : this.restrictedService;
    }

    @Override // android.app.Service
    public final void onCreate() {
        super.onCreate();
        // Each collaborator is taken from the shared application component and must be assigned
        // before the steps below use it.
        ApplicationComponent applicationComponent = KisMainIntents.appComponent;
        this.settings = (Settings) applicationComponent.settingsProvider.get();
        this.startupHelper = (EulaManager) applicationComponent.eulaManagerProvider.get();
        this.initializer = (PrivacyPolicyInteractor) applicationComponent.privacyPolicyInteractorProvider.get();
        this.licenseComponents = (LicenseInteractor) applicationComponent.licenseInteractorProvider.get();
        this.application = ApplicationProvider.provide(applicationComponent.contextProvider);
        this.notifier = (ScanLauncher) applicationComponent.scanLauncherProvider.get();
        this.statsSender = new SystemDateProvider();
        this.kmsConfig = applicationComponent.createSettingsProvider();
        this.licenseStorage = applicationComponent.newFeatureChecker();
        this.configProvider = (CertificateOperations) applicationComponent.certificateOperationsProvider.get();
        this.eventPublisher = (AntivirusEventRepository) applicationComponent.antivirusEventRepositoryProvider.get();
        this.startupTasks = (EventWrapper) applicationComponent.eventWrapperProvider.get();
        this.licenseNotifier = (ActivationEventHandler) applicationComponent.activationEventHandlerProvider.get();
        Context applicationContext = getApplicationContext();
        CertificateOperations certificateOperations = this.configProvider;
        // The session's trust manager is assigned before init is called. isSessionActive later
        // decides whether the rest of onCreate runs and which binder clients receive.
        KashellSession logger2 = new KashellSession();
        logger2.trustManager = new CertificateTrustManager(applicationContext, certificateOperations);
        this.sessionState = logger2;
        logger2.init();
        // The test flag is set to true here and reset to false further down if the session turns
        // out to be inactive.
        this.settings.getKashellSettings().edit().setKashellTest(true).commitWithoutEvent();
        this.startupHelper.acceptEula();
        this.initializer.acceptPrivacyPolicy();
        // Records improvement and marketing stats as declined, each with its own version number.
        this.settings.getGdprSettings().edit().setImprovementStatsDeclinedVersion(5).setMarketingStatsDeclinedVersion(4).commitWithoutEvent();
        // Startup is posted only while the application is not yet initialised.
        if (!this.application.initSuccessful) {
            this.startupTasks.postEvent(StartupEvent.START);
        }
        this.application.awaitInitialization();
        // Without an active session, the test flag is cleared both in the configurator and in
        // settings, and onCreate returns. This leaves notificationRunner, remoteHandler and the
        // event listener unset.
        if (!this.sessionState.isSessionActive()) {
            NorsaViaConfigurator.setKashellTest(false);
            this.settings.getKashellSettings().edit().setKashellTest(false).commitWithoutEvent();
            return;
        }
        // The new crash handler is given the previous default handler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(Thread.getDefaultUncaughtExceptionHandler()));
        ((BaseKesEventRepository) this.eventPublisher).addListener(this);
        // new Handler() binds to the calling thread's Looper, which is the main thread for
        // Service.onCreate. The notification runner and the update listener share this handler.
        Handler handler = new Handler();
        this.notificationRunner = new NotificationRunner(handler, this.notifier, this.application);
        this.remoteHandler = new UpdateStatusListener(handler);
        this.settings.getWizardSettings().edit().setCompleted(true).commit();
        // Scheduled scans and updates are both switched off, and monitor clean mode is set to
        // Skip, so neither starts on its own schedule.
        this.settings.getAntivirusSettings().edit().setScheduledScanPeriod(SchedulePeriod.Off).setMonitorCleanMode(AntivirusModes.MonitorCleanMode.Skip).commit();
        this.settings.getUpdateSettings().edit().setScheduledUpdatePeriod(SchedulePeriod.Off).commit();
        if (!app.util.LicenseUtils.hasLicense(((LicenseManager) this.licenseComponents).licenseInfo)) {
            // no license yet: store a long-running trial license and report it
            LicenseData licenseData = ((LicenseStorage) this.licenseStorage).loadLicense();
            licenseData.licenseType = LicenseType.Trial;
            long currentTimeMillis = System.currentTimeMillis();
            // Expiry is the current time plus 1000 days, that is 1000 × 86,400,000 =
            // 86,400,000,000 ms; startTime records the same current time.
            long expirationTime = TimeUnit.DAYS.toMillis(1000L) + currentTimeMillis;
            licenseData.startTime = currentTimeMillis;
            licenseData.expirationTime = expirationTime;
            licenseData.extensionDays = 1000;
            ((LicenseStorage) this.licenseStorage).saveLicense(licenseData);
            // The saved license is then reported as a finished activation through the license
            // manager's callback, wrapped with the date provider and the settings provider.
            LicenseRequestNoOp licenseRequest = new LicenseRequestNoOp(LicenseRequest.Type.Kashell, Reason.EXTERNAL);
            ((LicenseManager) this.licenseComponents).licenseCallback.onActivationFinished(licenseRequest, new StoragePathTracker(true, 2, 0, new EeLicenseInfo(licenseData, this.statsSender, this.kmsConfig)));
        }
    }

    @Override // com.evvania.events.EventHandler
    public final void onEvent(Object obj) {
        // The cast assumes every delivered event is an AntivirusEvent. Only BasesUpdated clears
        // the crashed flag; other types are ignored.
        if (((AntivirusEvent) obj).type == AntivirusEventType.BasesUpdated) {
            this.settings.getKashellSettings().edit().setProcessCrashed(false).commit();
        }
    }

    @Override // android.app.Service
    public final boolean onUnbind(Intent intent) {
        // A warning is logged to each registered logger, and the result of the default onUnbind is
        // returned.
        String strCreateTag = Logger2.createTag("KashellRemoteService");
        Iterator it = ((Set) Logger2.getLoggers().loggers).iterator();
        while (it.hasNext()) {
            ((AppLog) it.next()).warn(strCreateTag, "Unbind", null);
        }
        return super.onUnbind(intent);
    }

    @Override // android.app.Service
    public void onDestroy() {
        // eventPublisher stays null only if onCreate never reached its assignment; the check keeps
        // onDestroy from failing in that case.
        if (this.eventPublisher != null) {
            ((BaseKesEventRepository) this.eventPublisher).removeListener(this);
        }
        super.onDestroy();
    }
}
