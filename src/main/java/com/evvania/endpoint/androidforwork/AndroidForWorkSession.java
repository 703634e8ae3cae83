/*
 * Holds the work-profile side's services for one connection. The constructor pulls them from the
 * global application component and wraps most of them in Dagger lazy holders. It also registers
 * listeners on the antivirus, installed-package and download event repositories. Antivirus events
 * arrive through onEvent and go out as ProfileSyncCommand responses through commandSender. close
 * undoes the listener registrations, closes the settings synchronizer and stops the two-thread
 * executor; until it is called the listeners stay registered.
 */
package com.evvania.endpoint.androidforwork;

import com.google.common.base.Predicates;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvania.KisMainIntents;
import com.evvania.endpoint.apkdownloader.ApkDownloadCallback;
import com.evvania.endpoint.apkdownloader.DownloadEventImpl;
import com.evvania.endpoint.certificate.CertificateObserver;
import com.evvania.endpoint.certificate.CertificateStore;
import com.evvania.events.BaseKesEventRepository;
import com.evvania.events.EventHandler;
import com.evvania.kmsshared.ThreadFactories;

import com.evvania.antivirus.AntivirusEvent;
import app.antivirus.AntivirusEventRepository;
import app.bridge.CompositeCallback;
import app.cert.CertificateOperations;
import codec.Base64Processor;
import app.core3.ApplicationComponent;
import app.io.StreamUtils;
import app.license.LicenseController;
import app.logging.Logger2;
import app.packages.InstalledPackagesEventRepository;
import app.policy2.AppEventHandler;
import antivirus.scanevents.ScanLauncher;
import antivirus.scanevents.ScanReporter;
import browser.BrowserSettings;

import java.io.Closeable;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Implements EventHandler so the session itself can be the listener on the antivirus event
 * repository.
 */
public final class AndroidForWorkSession implements Closeable, EventHandler {

    public final SettingsSynchronizer preferenceStore;
    public final BrowserSettings commandSender;
    public final Socket socket;
    /**
     * Each dagger.Lazy field is built with DoubleCheck.lazy, so its provider runs on the first get
     * and that instance is reused afterwards; services are built only when a command or event
     * first needs them.
     */
    public final dagger.Lazy webProvider;
    public final ApkDownloadCallback appDownloader;
    public final dagger.Lazy antivirusFeatureProvider;
    public final dagger.Lazy deviceStatusProvider;
    public final dagger.Lazy scanActionProvider;
    public final dagger.Lazy updateProvider;
    public final ScanLauncher antivirusSettings;
    public final AntivirusEventRepository eventBus;
    public final Base64Processor cryptoHelper;
    public final dagger.Lazy licenseProvider;
    public final dagger.Lazy settingsProvider;
    public final CompositeCallback scheduler;
    public final dagger.Lazy mailProvider;
    public final dagger.Lazy quarantineProvider;
    public final dagger.Lazy reportProvider;
    public final Context context;
    public final CertificateStore certificateInstaller;
    public final CertificateObserver certificateStore;
    public final CertificateOperations vpnCertificateProvider;
    public final dagger.Lazy vpnProvider;
    public final dagger.Lazy webProvider1;
    public final dagger.Lazy wifiProvider;
    public final dagger.Lazy adminProvider;

    /**
     * Fixed pool of two worker threads; close shuts it down and waits up to ten seconds for
     * running tasks.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(2, ThreadFactories.DEFAULT);
    public final InstalledPackagesEventRepository notificationBus;
    public final LicenseController updateManager;

    /**
     * Both listener objects are created when the fields are initialized, holding a reference to
     * this session. They are kept as fields because close must pass the same instances to
     * removeListener.
     */
    public final AppEventHandler profileListener = new AppEventHandler(this, 1);
    public final DownloadEventHandler scanListener = new DownloadEventHandler(this, 0);

    public final DownloadEventImpl downloadListenerHub;

    /**
     * The constructor turns this list into a Predicates.in predicate and gives it to
     * SettingsSynchronizer as its third argument; matching is exact string equality, so a key must
     * be written in the same Section:name form.
     */
    public static final String[] WATCHED_SETTINGS = {
            "AntivirusSettings:notScannedAppsCount",
            "GeneralSettings:proxyAuthRequired"
    };

    /**
     * Every field is assigned before the three addListener calls at the end, so an event delivered
     * right after registration finds all collaborators set. The static application component must
     * be initialized before a session is built, because the eager services are fetched from it
     * immediately.
     */
    public AndroidForWorkSession(Context context, Socket socket, SharedPreferences preferences, BrowserSettings commandSender, LicenseController updateManager, CompositeCallback scheduler) {
        ApplicationComponent appComponent = KisMainIntents.appComponent;
        this.antivirusSettings = (ScanLauncher) appComponent.scanLauncherProvider.get();
        this.appDownloader = (ApkDownloadCallback) appComponent.apkDownloadCallbackProvider.get();
        this.certificateInstaller = (CertificateStore) appComponent.certificateStoreProvider.get();
        this.certificateStore = (CertificateObserver) appComponent.certificateObserverProvider.get();
        this.vpnCertificateProvider = (CertificateOperations) appComponent.certificateOperationsProvider.get();
        this.antivirusFeatureProvider = dagger.internal.DoubleCheck.lazy(appComponent.antivirusFeatureProvider);
        this.deviceStatusProvider = dagger.internal.DoubleCheck.lazy(appComponent.deviceStatusProvider);
        this.scanActionProvider = dagger.internal.DoubleCheck.lazy(appComponent.scanActionProvider);
        this.updateProvider = dagger.internal.DoubleCheck.lazy(appComponent.updateProvider);
        this.quarantineProvider = dagger.internal.DoubleCheck.lazy(appComponent.quarantineProvider);
        this.reportProvider = dagger.internal.DoubleCheck.lazy(appComponent.reportProvider);
        this.cryptoHelper = (Base64Processor) appComponent.base64ProcessorProvider.get();
        this.licenseProvider = dagger.internal.DoubleCheck.lazy(appComponent.licenseProvider);
        this.settingsProvider = dagger.internal.DoubleCheck.lazy(appComponent.settingsProvider);
        this.eventBus = (AntivirusEventRepository) appComponent.antivirusEventRepositoryProvider.get();
        this.notificationBus = (InstalledPackagesEventRepository) appComponent.installedPackagesEventRepositoryProvider.get();
        this.downloadListenerHub = (DownloadEventImpl) appComponent.downloadEventsProvider.get();
        this.mailProvider = dagger.internal.DoubleCheck.lazy(appComponent.mailProvider);
        this.vpnProvider = dagger.internal.DoubleCheck.lazy(appComponent.vpnProvider);
        // The wifiProvider field is backed by the device policy wrapper provider; CommandHandler
        // casts it to DevicePolicyWrapper for wiping and key-pair install.
        this.wifiProvider = dagger.internal.DoubleCheck.lazy(appComponent.devicePolicyWrapperProvider);
        this.adminProvider = dagger.internal.DoubleCheck.lazy(appComponent.adminProvider);
        this.webProvider1 = dagger.internal.DoubleCheck.lazy(appComponent.webProvider1);
        this.webProvider = dagger.internal.DoubleCheck.lazy(appComponent.webProvider);

        this.context = context;
        this.socket = socket;

        this.commandSender = commandSender;
        this.preferenceStore = new SettingsSynchronizer(preferences, commandSender, Predicates.in(Arrays.asList(WATCHED_SETTINGS)));
        this.updateManager = updateManager;
        this.scheduler = scheduler;

        ((BaseKesEventRepository) this.eventBus).addListener(this);
        ((BaseKesEventRepository) this.notificationBus).addListener(profileListener);
        // Registration comes last, and each of these three calls has a matching removeListener in
        // close.
        this.downloadListenerHub.addListener(scanListener);
    }

    /**
     * Reverses the constructor's three registrations with the same listener instances, then closes
     * the settings synchronizer quietly. shutdownNow interrupts running tasks and awaitTermination
     * blocks for at most ten seconds. An interrupt while waiting is logged and close returns
     * normally.
     */
    @Override
    public void close() {
        ((BaseKesEventRepository) this.eventBus).removeListener(this);
        ((BaseKesEventRepository) this.notificationBus).removeListener(profileListener);
        this.downloadListenerHub.removeListener(scanListener);
        StreamUtils.closeQuietly(preferenceStore);
        try {
            executor.shutdownNow();
            executor.awaitTermination(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Logger2.report("m", e);
        }
    }

    /**
     * Every event is cast to AntivirusEvent, so any other type delivered here throws
     * ClassCastException. Three event type ordinals produce a response through commandSender and
     * all others are ignored. Because dispatch uses ordinal values, reordering the event type enum
     * changes which events are forwarded.
     */
    @Override
    public void onEvent(Object eventObj) {
        final AntivirusEvent event = (AntivirusEvent) eventObj;

        // Dispatch by event type ordinal
        switch (event.type.ordinal()) {
            case 20:
                // The payload is cast to String and sent as the response body.
                commandSender.sendResponse(new ProfileSyncCommand(ProfileSyncCommandType.ReportScanStartedForFile, false), (String) event.payload);
                break;
            case 25:
                // Here the whole event object is the response body.
                commandSender.sendResponse(new ProfileSyncCommand(ProfileSyncCommandType.PutUpdatedSkippedThreats, false), event);
                break;
            case 4:
                // Sends the counters of the scan launcher's threat collector as they stand when
                // the event arrives.
                commandSender.sendResponse(new ProfileSyncCommand(ProfileSyncCommandType.PutScanResult, false), ((ScanReporter) antivirusSettings.threatCollector).counters);
                break;
            default:
                break;
        }
    }
}
