/*
 * Holds one profile-sync connection and pushes certificate state over it as soon as it is built.
 * The constructor takes its collaborators from the application component and wraps the given
 * preferences in a SettingsSynchronizer that filters out SETTINGS_KEYS. It then registers a change
 * listener with the command processor and sends the mail, VPN, Common and root certificates
 * through the BrowserSettings sender. close() tears this down in reverse order: it unregisters the
 * listener, closes the synchronizer and stops the two-thread executor. Callers should close every
 * instance so the listener does not stay registered.
 */
package com.evvania.endpoint.androidforwork;

import com.google.common.base.Predicates;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvania.KisMainIntents;
import com.evvania.containers.aidl.ParcelHelper;
import com.evvania.endpoint.certificate.CertificateStore;
import com.evvania.kmsshared.IssuesHolder;
import com.evvania.kmsshared.ThreadFactories;
import com.evvania.kmsshared.settings.SettingsProvider;
import com.evvania.libadminkit.Certificate;
import com.evvania.libadminkit.CertificateEntry;

import app.actions.SwitchingEventListener;
import app.antivirus.QuarantineStore;
import app.bridge.CompositeCallback;
import browser.BrowserSettings;
import app.certs.CommandProcessor;
import codec.Base64Processor;
import app.core3.ApplicationComponent;
import app.logging.Logger2;
import app.packages.InstalledPackagesEventRepository;
import antivirus.scanevents.ScanLauncher;
import app.io.StreamUtils;

import java.io.Closeable;
import java.net.Socket;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocket;

public final class ProfileSyncConnection implements Closeable {
	
	/**
	 * Keys here are excluded by the filter given to SettingsSynchronizer below; each is written as
	 * section:key.
	 */
	public static final List SETTINGS_KEYS = kotlin.collections.CollectionsKt.listOf(new String[]{
			"UpdateSettings:lastUpdateTime",
			"AntivirusSettings:skippedThreatList",
			"AdministrationSettings:reportedMissingPermissions",
			"AdministrationSettings:eventsOrdinal",
			"AdministrationSettings:lastSyncTime",
			"AdministrationSettings:reportsSyncIndex",
			"AdministrationSettings:compliancePolicies",
			"AdministrationSettings:lastSuccessfulSyncDate",
			"GeneralSettings:lastAuditPoint",
			"IssuesSettings:issueCreationDates",
			"IssuesSettings:ignoredIssues",
			"ApplicationControlSettings:categorizedApps",
			"ApplicationControlSettings:lastCategorizationTime",
	});

	/**
	 * Built with this connection and 12, registered with commandProcessor in the constructor and
	 * unregistered in close().
	 */
	public final SwitchingEventListener changeListener;
	public final Context context;
	public final QuarantineStore settingsStorage;
	public final SharedPreferences preferences;
	public final Socket socket;
	public final ExecutorService executor;
	/**
	 * Acts as the outbound channel: every certificate command in the constructor goes through its
	 * send method.
	 */
	public final BrowserSettings logger;
	public final ScanLauncher scanner;
	public final CompositeCallback permissionChecker;
	public final SettingsSynchronizer settingsStore;
	public final CertificateStore certificateStore;
	public final dagger.Lazy fileStore;
	public final dagger.Lazy downloadEvents;
	public final dagger.Lazy<IssuesHolder> issuesHolder;
	public final dagger.Lazy<InstalledPackagesEventRepository> appEventBus;
	public final dagger.Lazy antivirusEventBus;
	public final ParcelHelper parcelHelper;
	public final Base64Processor callbackHandler;
	public final dagger.Lazy<SettingsProvider> commandQueue;
	public final dagger.Lazy networkProvider;
	public final dagger.Lazy notificationProvider;
	public final dagger.Lazy policyProvider;
	public final dagger.Lazy sessionProvider;
	public final CommandProcessor commandProcessor;
	public final dagger.Lazy contextProvider;

	public ProfileSyncConnection(Context context, SharedPreferences storages, SSLSocket socket, BrowserSettings logger, CompositeCallback permissionChecker) {
		changeListener = new SwitchingEventListener(this, 12);
		executor = Executors.newFixedThreadPool(2, ThreadFactories.DEFAULT);
		ApplicationComponent appComponent = KisMainIntents.appComponent;
		this.settingsStorage = (QuarantineStore) appComponent.quarantineStoreProvider.get();
		this.scanner = (ScanLauncher) appComponent.scanLauncherProvider.get();
		this.certificateStore = (CertificateStore) appComponent.certificateStoreProvider.get();
		this.fileStore = dagger.internal.DoubleCheck.lazy(appComponent.resetPasswordTokenDispatcherProvider);
		this.downloadEvents = dagger.internal.DoubleCheck.lazy(appComponent.downloadEventsProvider);
		this.issuesHolder = dagger.internal.DoubleCheck.lazy(appComponent.issuesHolderProvider);
		this.appEventBus = dagger.internal.DoubleCheck.lazy(appComponent.installedPackagesEventsProvider);
		this.antivirusEventBus = dagger.internal.DoubleCheck.lazy(appComponent.antivirusEventRepositoryProvider);
		this.parcelHelper = new ParcelHelper((Base64Processor) appComponent.base64ProcessorProvider.get());
		this.callbackHandler = (Base64Processor) appComponent.base64ProcessorProvider.get();
		this.commandQueue = dagger.internal.DoubleCheck.lazy(appComponent.settingsProviderProvider);
		this.networkProvider = dagger.internal.DoubleCheck.lazy(appComponent.networkProvider);
		this.notificationProvider = dagger.internal.DoubleCheck.lazy(appComponent.notificationProvider);
		this.policyProvider = dagger.internal.DoubleCheck.lazy(appComponent.policyProvider);
		this.sessionProvider = dagger.internal.DoubleCheck.lazy(appComponent.sessionProvider);
		this.commandProcessor = (CommandProcessor) appComponent.commandProcessorProvider.get();
		this.contextProvider = dagger.internal.DoubleCheck.lazy(appComponent.contextProvider);
		this.context = context;
		this.preferences = storages;
		this.socket = socket;
		this.logger = logger;
		this.permissionChecker = permissionChecker;
		// The filter is true for every key not in SETTINGS_KEYS, so "IssuesSettings:ignoredIssues"
		// yields false while a key such as "Other:key" yields true.
		settingsStore = new SettingsSynchronizer(storages, logger, Predicates.not(Predicates.in(SETTINGS_KEYS)));
		commandProcessor.register(changeListener);
		// Push the stored certificates over the connection
		Iterator<CertificateEntry> i = this.certificateStore.getMailCertificateNames().iterator();
		while (i.hasNext()) {
			CertificateEntry ce = i.next();
			logger.send(new ProfileSyncCommand(ProfileSyncCommandType.PutCertificate, false), ce);
		}
		// The iterator variable is reused for the VPN certificates, which are sent the same way.
		i = this.certificateStore.getVpnCertificateNames().iterator();
		while (i.hasNext()) {
			CertificateEntry ce = i.next();
			logger.send(new ProfileSyncCommand(ProfileSyncCommandType.PutCertificate, false), ce);
		}
		CertificateEntry ce = this.certificateStore.getCertificateByType(Certificate.Type.Common);
		// The Common certificate is optional; a null lookup sends nothing.
		if (ce != null) {
			logger.send(new ProfileSyncCommand(ProfileSyncCommandType.PutCertificate, false), ce);
		}
		Map installedRootCertificates = this.certificateStore.getCertificatesByAlias();
		// All root certificates travel in one InstallRootCertificates command with the flag true;
		// three aliases give one send, and an empty map gives none.
		if (!installedRootCertificates.isEmpty()) {
			logger.send(new ProfileSyncCommand(ProfileSyncCommandType.InstallRootCertificates, true), installedRootCertificates);
		}
	}

	@Override
	public void close() {
		// Unregistering first stops new change events from reaching a connection that is being
		// torn down.
		commandProcessor.unregister(changeListener);
		StreamUtils.closeQuietly(settingsStore);
		// shutdownNow interrupts running tasks; the wait result is ignored, so close() returns
		// after at most about ten seconds even if tasks are still running.
		executor.shutdownNow();
		try {
			executor.awaitTermination(10L, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			// An interrupt during the wait is only logged; close() then returns normally.
			Logger2.logException("L", e);
		}
	}
}
