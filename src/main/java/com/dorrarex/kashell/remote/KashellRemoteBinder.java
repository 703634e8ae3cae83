package com.dorrarex.kashell.remote;

import app.bridge.TaskDispatcher;

import app.logging.Logger2;


import tasks.TaskCallable;

import io.reactivex.Scheduler;

import app.license.ActivationEventHandler;
import license.LicenseInteractor;
import app.license.LicenseManager;

import com.evvania.events.EventHandler;

import app.internal.wrapper.TaggedDelegate;

import app.scan.update.ScanTask;
import app.scan.update.UpdateResultConsumer;
import app.scan.update.UpdateStatusListener;

import app.update.BasesUpdater;

import app.text.AlarmEventUtils;

import app.antivirus.PathResolver;

import app.util3.ObjectChecks;

import accessibility2.ComponentHolder;

import app.sdk.FilePopularityConfig;

import antivirus.engine.ScanEngine;

import app.strings.StringUtils2;

import io.reactivex.schedulers.Schedulers;



import notifications.NotificationRunner;

import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.os.RemoteCallbackList;
import android.util.Log;

import com.dorrarex.kashell.commands.NativeCrashCommand;
import com.norsavia.antivirus.impl.AntivirusImpl;
import com.norsavia.impl.NorsaViaImpl;
import com.norsavia.internal.ScannerConfigurator;
import com.norsavia.internal.kds.KdsSupportHelper;
import com.norsavia.updater.impl.ComponentType;
import com.evvania.analytics.application.actions.ActionsUtils;
import com.evvania.events.BaseKesEventRepository;
import com.evvania.kmsshared.settings.AdministrationSectionSettings;
import com.evvania.kmsshared.settings.AdministrationSettingsSection;
import com.evvania.licensing.LicenseController.Reason;
import com.evvania.libadminkit.AdminKitCommand;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;

public final class KashellRemoteBinder extends IKashellRemoteService.Stub {
    public final KashellRemoteService service;

    public KashellRemoteBinder(KashellRemoteService kashellRemoteService) {
        this.service = kashellRemoteService;
    }

    public static void exitProcess(KashellRemoteBinder kashellRemoteBinder) {
        try {
            Class[] classes = KashellRemoteService.receiverClasses;
            Thread.sleep(500L, 0);
        } catch (InterruptedException unused) {
            Class[] classes = KashellRemoteService.receiverClasses;
        }
        kashellRemoteBinder.service.application.shutdownServices();
        System.exit(0);
    }

    @Override // com.dorrarex.kashell.remote.IKashellRemoteService
    public final void removeScanCallback(IScanRemoteServiceCallback iScanRemoteServiceCallback) {
        NotificationRunner scanController = this.service.notificationRunner;
        if (iScanRemoteServiceCallback != null) {
            ((RemoteCallbackList) scanController.callbacks).unregister(iScanRemoteServiceCallback);
        }
    }

    @Override // com.dorrarex.kashell.remote.IKashellRemoteService
    public final void startScan() {
        KashellRemoteService kashellRemoteService = this.service;
        try {
            try {
                Class[] classes = KashellRemoteService.receiverClasses;
                long clearCallingIdentity = Binder.clearCallingIdentity();
                NorsaViaImpl.getInstance().setProtectionEnabled(false);
                KashellRemoteService.disableReceivers(kashellRemoteService);
                Binder.restoreCallingIdentity(clearCallingIdentity);
            } catch (Exception e) {
                Class[] classes = KashellRemoteService.receiverClasses;
                Logger2.error("KashellRemoteService", e);
            }
        } catch (Throwable throwable) {
            kashellRemoteService.application.shutdownServices();
            ((BaseKesEventRepository) kashellRemoteService.eventPublisher).removeListener(kashellRemoteService);
            new Thread(new TaskDispatcher(this, 15)).start();
            throw throwable;
        }
        kashellRemoteService.application.shutdownServices();
        ((BaseKesEventRepository) kashellRemoteService.eventPublisher).removeListener(kashellRemoteService);
        new Thread(new TaskDispatcher(this, 15)).start();
    }

    @Override // com.dorrarex.kashell.remote.IKashellRemoteService
    public final int getScanState() {
        return ScannerConfigurator.isSafeScanEnabled() ? 4000 : 4001;
    }

    @Override // com.dorrarex.kashell.remote.IKashellRemoteService
    public final boolean isBusy() {
        return AntivirusImpl.getInstance().getBasesInfo().count > 0;
    }

    @Override // com.dorrarex.kashell.remote.IKashellRemoteService
    public final List getIssueList() {
        ArrayList arrayList = new ArrayList();
        try {
            arrayList.addAll(Arrays.asList(((Properties) FilePopularityConfig.getInstance().settings.delegate).getProperty("updater_components_id_av", "KSNM;KMSH2;SMH2;Updater;SDKM4").split(";")));
        } catch (Exception e) {
            Class[] classes = KashellRemoteService.receiverClasses;
            Logger2.error("KashellRemoteService", e);
        }
        return arrayList;
    }

    @Override // com.dorrarex.kashell.remote.IKashellRemoteService
    public final String[] getPackageNames() {
        return KashellRemoteService.commands;
    }

    @Override // com.dorrarex.kashell.remote.IKashellRemoteService
    public final void applyPackage(String activationCode) {
        KashellRemoteService kashellRemoteService = this.service;
        LicenseInteractor licenseInteractor = kashellRemoteService.licenseComponents;
        ActivationEventHandler licenseNotifier = kashellRemoteService.licenseNotifier;
        RemoteCallbackList callbacks = kashellRemoteService.callbacks;
        LicenseResponseRelay adminMessage = new LicenseResponseRelay(callbacks, licenseNotifier);
        Reason reason = Reason.EXTERNAL;
        licenseNotifier.addListener((EventHandler) adminMessage.listener);
        AdminKitCommand command = new AdminKitCommand();
        command.activationCode = activationCode;
        ((LicenseManager) licenseInteractor).activateLicenseKey(command, false, reason);
    }

    @Override // com.dorrarex.kashell.remote.IKashellRemoteService
    public final void removePackage(String updateUrl) {
        KashellRemoteService kashellRemoteService = this.service;
        UpdateStatusListener updateStatusListener = kashellRemoteService.remoteHandler;
        AdministrationSettingsSection administrationSettings = kashellRemoteService.settings.getAdministrationSettings();
        updateStatusListener.source = updateUrl;
        AdministrationSettingsSection.Editor edit = administrationSettings.edit();
        if (StringUtils2.isNotEmpty(updateStatusListener.source)) {
            edit.setUpdateSourceType(AdministrationSectionSettings.UpdateSourceType.Custom);
            edit.setUpdaterUrl(updateStatusListener.source);
        } else {
            edit.setUpdateSourceType(AdministrationSectionSettings.UpdateSourceType.KasperskyLabServers);
        }
        edit.commit();
        updateStatusListener.logMessage("; --- Settings ---");
        updateStatusListener.logMessage("; Update sources:");
        updateStatusListener.logMessage(";\t" + (StringUtils2.isEmpty(updateStatusListener.source) ? "default" : updateUrl));
        updateStatusListener.logMessage("; ------------------");
        updateStatusListener.status = 2;
        BasesUpdater basesUpdater = updateStatusListener.statistics;
        // Run the update on the scheduler and report its outcome to the listener
        TaskCallable updateCallable = new TaskCallable(basesUpdater, 1);
        io.reactivex.Single updateSingle = io.reactivex.Single.fromCallable(updateCallable);
        Scheduler scheduler = Schedulers.io();
        ObjectChecks.requireNonNull(scheduler, "scheduler is null");
        io.reactivex.Single scheduledSingle = updateSingle.subscribeOn(scheduler);
        UpdateResultConsumer completionConsumer = new UpdateResultConsumer(updateStatusListener, 0);
        io.reactivex.Single single = scheduledSingle.doOnSuccess(completionConsumer);
        UpdateResultConsumer resultConsumer = new UpdateResultConsumer(updateStatusListener, 1);
        io.reactivex.functions.Consumer onError = io.reactivex.internal.functions.Functions.ON_ERROR_MISSING;
        single.subscribe(new ConsumerSingleObserver<>(resultConsumer, onError));
    }

    @Override // com.dorrarex.kashell.remote.IKashellRemoteService
    public final void stopScan() {
        UpdateStatusListener updateStatusListener = this.service.remoteHandler;
        updateStatusListener.logMessage("Stopping update...");
        updateStatusListener.statistics.stop();
    }

    @Override // com.dorrarex.kashell.remote.IKashellRemoteService
    public final void setPackageName(String path) {
        KashellRemoteService kashellRemoteService = this.service;
        TaggedDelegate taggedDelegate = kashellRemoteService.scheduler;
        File file = new File(path);
        if (file.exists() && file.isFile()) {
            if (!file.canRead()) {
                taggedDelegate.broadcastResult(3, "Specified path [" + file.getAbsolutePath() + "] is not accessible");
            }
            if (file.length() < 1) {
                taggedDelegate.broadcastResult(4, "Specified path [" + file.getAbsolutePath() + "] is empty file");
            }
            try {
                Method declaredMethod = KdsSupportHelper.class.getDeclaredMethod("setKdsTestRootsKashell", String.class);
                declaredMethod.setAccessible(true);
                declaredMethod.invoke(null, path);
                taggedDelegate.broadcastResult(0, "Set KDS test roots succeeded");
            } catch (Throwable throwable) {
                taggedDelegate.broadcastResult(1, "Set KDS test roots failed: " + throwable.getMessage() + ", stack: " + Log.getStackTraceString(throwable));
            }
        } else {
            taggedDelegate.broadcastResult(5, "Specified path [" + file.getAbsolutePath() + "] does not exists or its not a file");
        }
        KashellRemoteService.sendResultMessage(kashellRemoteService, "* set KDS test roots completed: " + path);
    }

    @Override // com.dorrarex.kashell.remote.IKashellRemoteService
    public final void checkUpdates() {
        throw new IllegalArgumentException("startLight");
    }

    @Override // com.dorrarex.kashell.remote.IKashellRemoteService
    public final void removeUpdateCallback(IUpdateRemoteServiceCallback iUpdateRemoteServiceCallback) {
        UpdateStatusListener updateStatusListener = this.service.remoteHandler;
        if (iUpdateRemoteServiceCallback != null) {
            updateStatusListener.callbacks.unregister(iUpdateRemoteServiceCallback);
        }
    }

    @Override // com.dorrarex.kashell.remote.IKashellRemoteService
    public final void addScanCallback(IScanRemoteServiceCallback iScanRemoteServiceCallback) {
        NotificationRunner scanController = this.service.notificationRunner;
        if (iScanRemoteServiceCallback != null) {
            ((RemoteCallbackList) scanController.callbacks).register(iScanRemoteServiceCallback);
        }
    }

    @Override // com.dorrarex.kashell.remote.IKashellRemoteService
    public final Bundle getStatusBundle() {
        String joinStrings = AlarmEventUtils.joinStrings("Example Security 10 for Mobile TR ", "10.54.1.38".split("\\.")[1]);
        return RemoteProductInfo.toBundle(new RemoteProductInfo(joinStrings, "KESA", "10.54.1.38", null));
    }

    @Override // com.dorrarex.kashell.remote.IKashellRemoteService
    public final void addLicenseCallback(ILicenseRemoteServiceCallback iLicenseRemoteServiceCallback) {
        this.service.callbacks.register(iLicenseRemoteServiceCallback);
    }

    @Override // com.dorrarex.kashell.remote.IKashellRemoteService
    public final void addKdsCallback(IKdsResponseCallback iKdsResponseCallback) {
        KashellRemoteService kashellRemoteService = this.service;
        TaggedDelegate taggedDelegate = kashellRemoteService.scheduler;
        if (iKdsResponseCallback != null) {
            ((RemoteCallbackList) taggedDelegate.target).register(iKdsResponseCallback);
        }
        KashellRemoteService.sendResultMessage(kashellRemoteService, "* Kds completed");
    }

    @Override // com.dorrarex.kashell.remote.IKashellRemoteService
    public final void clearCache() {
        throw new IllegalArgumentException("scanUrl");
    }

    @Override // com.dorrarex.kashell.remote.IKashellRemoteService
    public final int getLicenseState() {
        return ((LicenseManager) this.service.licenseComponents).licenseInfo.getFunctionalState().ordinal();
    }

    @Override // com.dorrarex.kashell.remote.IKashellRemoteService
    public final void addUpdateCallback(IUpdateRemoteServiceCallback iUpdateRemoteServiceCallback) {
        UpdateStatusListener updateStatusListener = this.service.remoteHandler;
        if (iUpdateRemoteServiceCallback != null) {
            updateStatusListener.callbacks.register(iUpdateRemoteServiceCallback);
        }
    }

    @Override // com.dorrarex.kashell.remote.IKashellRemoteService
    public final void resetState() {
        KashellRemoteService kashellRemoteService = this.service;
        LicenseInteractor licenseInteractor = kashellRemoteService.licenseComponents;
        ActivationEventHandler licenseNotifier = kashellRemoteService.licenseNotifier;
        RemoteCallbackList callbacks = kashellRemoteService.callbacks;
        LicenseResponseRelay adminMessage = new LicenseResponseRelay(callbacks, licenseNotifier);
        Reason reason = Reason.EXTERNAL;
        licenseNotifier.addListener((EventHandler) adminMessage.listener);
        AdminKitCommand command = new AdminKitCommand();
        command.activationCode = "";
        ((LicenseManager) licenseInteractor).activateLicenseKey(command, false, reason);
    }

    @Override // com.dorrarex.kashell.remote.IKashellRemoteService
    public final void setEnabled(boolean enabled) {
        KashellRemoteService kashellRemoteService = this.service;
        TaggedDelegate taggedDelegate = kashellRemoteService.scheduler;
        try {
            Method declaredMethod = KdsSupportHelper.class.getDeclaredMethod("verifyKdsKashell", Boolean.TYPE);
            declaredMethod.setAccessible(true);
            taggedDelegate.broadcastResult(0, (String) declaredMethod.invoke(null, Boolean.valueOf(enabled)) + "\n\nVerify KDS succeeded");
        } catch (Throwable throwable) {
            taggedDelegate.broadcastResult(1, "Verify KDS failed: " + throwable.getMessage() + ", stack: " + Log.getStackTraceString(throwable));
        }
        KashellRemoteService.sendResultMessage(kashellRemoteService, "* verify KDS completed");
    }

    @Override // com.dorrarex.kashell.remote.IKashellRemoteService
    public final void pause() {
        ComponentHolder componentHolder = (ComponentHolder) this.service.notificationRunner.scanHolder;
        if (componentHolder != null) {
            ScanEngine scanEngine = (ScanEngine) componentHolder.getField5();
            if (scanEngine != null) {
                scanEngine.pause();
            }
        }
    }

    @Override // com.dorrarex.kashell.remote.IKashellRemoteService
    public final void deletePackage(String path) {
        NotificationRunner scanController = this.service.notificationRunner;
        ((HashSet) scanController.threats).clear();
        new ScanTask(scanController, path, new PathResolver((Context) scanController.context), new ActionsUtils()).execute();
    }

    @Override // com.dorrarex.kashell.remote.IKashellRemoteService
    public final void resume() {
        throw new IllegalArgumentException("scanUrlWithPassword");
    }

    @Override // com.dorrarex.kashell.remote.IKashellRemoteService
    public final void refresh() {
        NativeCrashCommand.nativeCrash();
    }

    @Override // com.dorrarex.kashell.remote.IKashellRemoteService
    public final void removeLicenseCallback(ILicenseRemoteServiceCallback iLicenseRemoteServiceCallback) {
        this.service.callbacks.unregister(iLicenseRemoteServiceCallback);
    }

    @Override // com.dorrarex.kashell.remote.IKashellRemoteService
    public final void removeKdsCallback(IKdsResponseCallback iKdsResponseCallback) {
        TaggedDelegate taggedDelegate = this.service.scheduler;
        if (iKdsResponseCallback != null) {
            ((RemoteCallbackList) taggedDelegate.target).unregister(iKdsResponseCallback);
        }
    }

    @Override // com.dorrarex.kashell.remote.IKashellRemoteService
    public final int getThreatCount() {
        ScannerConfigurator.setSafeScanEnabled(NorsaViaImpl.getInstance().getComponentDir(ComponentType.Global), true);
        return !ScannerConfigurator.isSafeScanEnabled() ? 4003 : 4000;
    }

    @Override // com.dorrarex.kashell.remote.IKashellRemoteService
    public final int getUpdateState() {
        ScannerConfigurator.setSafeScanEnabled(NorsaViaImpl.getInstance().getComponentDir(ComponentType.Global), false);
        return ScannerConfigurator.isSafeScanEnabled() ? 4003 : 4001;
    }

    @Override // com.dorrarex.kashell.remote.IKashellRemoteService
    public final boolean isProtected() {
        return this.service.settings.getKashellSettings().isProcessCrashed();
    }
}
