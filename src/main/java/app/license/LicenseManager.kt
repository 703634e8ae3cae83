/*
 * Holds the application's current license info and turns it into feature states, events, alarms
 * and one-time reports. reloadLicenseInfo picks the license source by activation type: an
 * activation pair for Activation2, stored license data otherwise. updateLicenseState then restores
 * or disables features, publishes events, schedules alarms and reports state changes. Activation
 * and refresh requests pass a check strategy first, then go to taskRunner as background tasks. The
 * companion helpers build LicenseData from a request result or key info, store it through
 * LicenseExpiryCalculator.applyLicense and wake threads waiting on notifyLock. Connectivity
 * changes, license CHANGED events, settings subscribers and readiness notifications all trigger
 * these paths.
 */
package app.license

import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import com.dorrarex.components.utils.HashUtils
import com.dorrarex.core.featureflags.DebugOptions as FeatureFlagProvider
import com.dorrarex.view.R
import com.norsavia.secureinput.widget.ApplicationHolder
import com.norsavia.urlchecker.LicenseCheckDependencies
import com.evvania.App as AppDependencies
import com.evvania.antivirus.rtp.MonitorMode
import com.evvania.endpoint.DeviceIdProvider
import com.evvania.endpoint.androidforwork.ProvisioningHelper
import com.evvania.endpoint.license.ActivationRequest as ActivationRequest2
import com.evvania.endpoint.license.EeLicenseInfo
import com.evvania.endpoint.license.LicenseExpiryCalculator
import com.evvania.events.KeyedEventRepositoryImpl
import com.evvania.events.LicenseEventType
import com.evvania.events.TypedEventListener
import com.evvania.events.Event2
import com.evvania.kmsshared.CommonUtils
import com.evvania.kmsshared.ConnectivityListener
import com.evvania.kmsshared.ConnectivityListenerRegistry
import com.evvania.kmsshared.ConnectivityState
import com.evvania.kmsshared.ConnectivityStateNotifier
import com.evvania.kmsshared.KMSApplication
import com.evvania.kmsshared.alarmscheduler.AlarmEvent
import com.evvania.kmsshared.alarmscheduler.EventScheduler
import com.evvania.kmsshared.alarmscheduler.LicenseExpiresSoonEvent
import com.evvania.kmsshared.settings.AdministrationSectionSettings
import com.evvania.kmsshared.settings.AdministrationSettingsSection
import com.evvania.kmsshared.settings.BackupSettingsSection
import com.evvania.kmsshared.settings.LicenseSectionSettings
import com.evvania.kmsshared.settings.LicenseSettingsSection
import com.evvania.kmsshared.settings.Settings
import com.evvania.kmsshared.settings.SettingsProvider
import com.evvania.libadminkit.KeyInfo
import com.evvania.libadminkit.AdminKitCommand
import com.evvania.licensing.LicenseController
import com.evvania.licensing.LicenseRequest
import com.evvania.licensing.LicenseSubscriptionState
import com.evvania.licensing.LicenseType
import com.evvania.licensing.LicensedAction
import com.evvania.licensing.activation2.getApkCommentNative
import com.evvania.permissions.PermissionChecker as PermissionManager
import app.bridge.TaskDispatcher
import app.actions.SwitchingEventListener
import app.activation.ActivationInitializer
import app.antivirus.rtp.SettingsChangeHandler
import app.checks.Checks
import app.common.CommonUtils2
import app.core.ActivationPair
import app.core.EventDispatcher
import app.di.ComponentHolder
import app.di.internal.CachedProvider
import javax.inject.Provider as InstanceProvider
import app.internal.wrapper.TaggedDelegate
import app.license2.ActivationRequest
import app.license2.LicenseInfo
import app.license2.RefreshRequest
import app.licensing.scheduling.ActivateLicenseCheckStrategy
import app.licensing.scheduling.RefreshLicenseCheckStrategy
import app.licensing.scheduling.TimeStorage
import app.log.AppLog
import app.logging.Logger2
import activation.ActivationParams
import app.devicepolicy.DevicePolicyWrapper
import app.readiness.ReadinessCheck
import app.readiness.ReadinessNotifier
import app.reporting.EventReporter
import com.evvania.endpoint.license.LicenseRepository
import app.storage.AppComponentHelper
import codec.Base64Processor as TicketStore
import app.clock.TimeHelperImpl
import app.time.TimeProvider
import app.time.DateProvider
import app.clock.SettingsProvider2
import app.update.TaskScheduler
import app.strings.StringUtils2
import app.webfilter.WebFilterManager
import java.util.Date
import java.util.Locale
import java.util.Objects
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Controls the license state of the application.
 */
class LicenseManager(
	app: KMSApplication,
	application: KMSApplication,
	settings: Settings,
	alarmScheduler: EventScheduler,
	taskRunner: TaskScheduler,
	readinessChecks: Collection<*>,
	licenseCheckerProvider: InstanceProvider<*>,
	productGuard: AppComponentHelper,
	webFilterController: InstanceProvider<*>,
	antivirusScheduler: InstanceProvider<*>,
	connectivityNotifier: ConnectivityStateNotifier,
	licenseStorage: LicenseRepository,
	activationCodeHasher: ActivationCodeHasher,
	licenseRepository: DateProvider,
	timeProvider: SettingsProvider2,
	permissionsProvider: InstanceProvider<*>,
	identityProvider: InstanceProvider<*>,
	activationCodeExtractor: LicenseCommentParser,
	ticketStore: TicketStore,
	eventPublisher: ActivationEventHandler,
	eventRepository: KeyedEventRepositoryImpl,
	readinessNotifier: ReadinessNotifier
) : LicenseController, ConnectivityListener, TypedEventListener<Event2>, license.LicenseInteractor {

	/**
	 * applyActivation reads this after its request has run, stores license data only when it is
	 * non-null and successful, and always resets it to null afterwards.
	 */
	var pendingActivation: PendingActivation? = null

	/**
	 * Held while licenseInfo is reloaded and the matching auto-renew event is published, so these
	 * two steps happen together in updateLicenseState.
	 */
	val stateLock = java.lang.Object()

	/**
	 * Monitor that notifyWaiters signals; every path through applyActivation and storeLicenseKey
	 * ends by signalling it.
	 */
	val notifyLock = java.lang.Object()

	val listeners: CopyOnWriteArrayList<Any?> = CopyOnWriteArrayList()

	val featureFlags: FeatureFlagProvider

	val context: Context

	@JvmField
	val settings: Settings

	val alarmScheduler: EventScheduler

	val taskRunner: TaskScheduler

	val readinessChecks: Collection<*>

	val licenseCheckerProvider: InstanceProvider<*>

	val productGuard: AppComponentHelper

	val webFilterController: InstanceProvider<*>

	val antivirusScheduler: InstanceProvider<*>

	val licenseStorage: LicenseRepository

	val activationCodeHasher: ActivationCodeHasher

	val licenseRepository: DateProvider

	val timeProvider: SettingsProvider2

	val permissionsProvider: InstanceProvider<*>

	val identityProvider: InstanceProvider<*>

	/**
	 * Supplies the application holder, time storage and readiness providers that
	 * activateLicenseKey and requestLicenseRefresh turn into check strategies; it is also handed
	 * to licenseCallback.
	 */
	val checkStrategyDependencies: LicenseCheckDependencies

	/**
	 * Passed as the callback to refresh, activation and key-update requests, and reports beta-key
	 * rejections in activateLicenseKey.
	 */
	@JvmField
	val licenseCallback: EventDispatcher

	/**
	 * Every licensing decision in this class reads this field; reloadLicenseInfo replaces it, and
	 * the constructor seeds it from stored license data.
	 */
	@JvmField
	var licenseInfo: AlarmSchedule

	override fun getLicenseInfo(): AlarmSchedule = licenseInfo

	val activationCodeExtractor: LicenseCommentParser

	val ticketStore: TicketStore

	val eventPublisher: ActivationEventHandler

	init {
		// Listener registration comes after every field is assigned, so callbacks that arrive
		// early never see an unset field; licenseCallback is built only after
		// checkStrategyDependencies is set because it takes that object.
		val dependencies = AppDependencies.licenseCheckDependencies
		val flags = AppDependencies.component.featureFlagsProvider.get() as FeatureFlagProvider
		this.featureFlags = flags
		this.context = app
		this.settings = settings
		this.alarmScheduler = alarmScheduler
		this.taskRunner = taskRunner
		this.readinessChecks = readinessChecks
		this.licenseCheckerProvider = licenseCheckerProvider
		this.productGuard = productGuard
		this.webFilterController = webFilterController
		this.antivirusScheduler = antivirusScheduler
		this.licenseStorage = licenseStorage
		this.activationCodeHasher = activationCodeHasher
		this.licenseRepository = licenseRepository
		this.timeProvider = timeProvider
		this.permissionsProvider = permissionsProvider
		this.identityProvider = identityProvider
		this.checkStrategyDependencies = dependencies
		this.licenseCallback = EventDispatcher(this, this.checkStrategyDependencies)
		this.licenseInfo = EeLicenseInfo(
			LicenseExpiryCalculator.loadLicense(settings, licenseStorage),
			licenseRepository,
			timeProvider
		)
		this.activationCodeExtractor = activationCodeExtractor
		this.ticketStore = ticketStore
		this.eventPublisher = eventPublisher
		// Only the main process posts this task, and it runs on the main looper after the
		// constructor has returned.
		if (application.isMainProcess) {
			val handler = Handler(Looper.getMainLooper())
			handler.post(TaskDispatcher(this, 16))
		}
		// A connectivity listener is added only when provisioning is not supported, so
		// onConnectivityStateChanged never fires otherwise.
		if (!ProvisioningHelper.isProvisioningSupported()) {
			(connectivityNotifier as ConnectivityListenerRegistry).addListener(this)
		}
		// License CHANGED events reach onEvent, which runs refreshLicenseState.
		eventRepository.addListenerForEvent(this, LicenseEventType.CHANGED)
		settings.getAdministrationSettings().getSubject().getAll().addSubscriber(
			SettingsChangeHandler(this, 6)
		)
		readinessNotifier.addListener(SwitchingEventListener(this, 5))
	}

	/**
	 * Blocks or unblocks features according to the active license.
	 */
	fun applyLicenseRestrictions() {
		// Each feature uses a stored flag so that every transition happens once. When the license
		// lapses, the current value is saved to backup, the flag is set and the feature is
		// disabled. When the license allows the feature again, the saved value is restored and the
		// flag is cleared. For example, monitor mode M with a lapsed license: backup gets M and
		// the flag becomes true, and the live mode becomes Disabled. A second call sees the flag
		// and leaves backup at M. After renewal, M is restored and the flag becomes false.
		val settingsStorage = this.settings
		val backupSettings: BackupSettingsSection = settingsStorage.getBackupSettings()
		if (this.licenseInfo.isActionAllowed(LicensedAction.AntivirusProtection)) {
			// Antivirus monitor mode
			if (backupSettings.isAntivirusMonitorModeStored()) {
				val mode = backupSettings.getAntivirusMonitorMode()
				settingsStorage.getAntivirusSettings().edit()
					.setMonitorMode(mode)
					.commit()
				backupSettings.edit()
					.setAntivirusMonitorModeStored(false)
					.commit()
			}
		} else if (!backupSettings.isAntivirusMonitorModeStored()) {
			// The mode is saved even when it is already Disabled, so a restore later brings back
			// exactly what was set before.
			val mode = settingsStorage.getAntivirusSettings().getMonitorMode()
			val disabledMode = MonitorMode.Disabled
			if (mode != disabledMode) {
				settingsStorage.getAntivirusSettings().edit()
					.setMonitorMode(disabledMode)
					.commit()
			}
			backupSettings.edit()
				.setAntivirusMonitorMode(mode)
				.setAntivirusMonitorModeStored(true)
				.commit()
		}
		val webFilterController = this.webFilterController
		// When the web filter SDK is not ready, this whole step is skipped and its backup flags
		// stay as they are until a later call.
		if ((webFilterController.get() as WebFilterManager).isSdkReady()) {
			val z: Boolean
			val backup2: BackupSettingsSection = settingsStorage.getBackupSettings()
			if (this.licenseInfo.isActionAllowed(LicensedAction.AntiPhishing)) {
				if (backup2.isWebFilterAbilityStored()) {
					// The stored value is restored to the anti-phishing settings and the stored flag is cleared
					z = backup2.isWebFilterEnabled()

					settingsStorage.getAntiPhishingSettings().
							edit().
							setWebFilterEnabled(z).
							commit()

					// Only a restored enabled value schedules the filter to start; a restored
					// disabled value just writes the setting.
					if (z) {
						(webFilterController.get() as WebFilterManager).scheduleEnable()
					}

					backup2.edit().
							setWebFilterAbilityStored(false).
							commit()
				}
			} else if (!backup2.isWebFilterAbilityStored()) {
				// Web Filter ability
				z = settingsStorage.getAntiPhishingSettings().isWebFilterEnabled()
				// Only an enabled filter is switched off and stopped, but its previous value is
				// recorded in backup in both cases.
				if (z) {
					settingsStorage.getAntiPhishingSettings().edit().setWebFilterEnabled(false).commit()
					(webFilterController.get() as WebFilterManager).scheduleStop()
				}
				backup2.edit()
					.setWebFilterEnabled(z)
					.setWebFilterAbilityStored(true)
					.commit()
			}
		}

		// The four anti-theft features are synced through syncFlag; an exception is logged instead
		// of thrown, so the antivirus and web filter changes above still stand.
		try {
			val action = LicensedAction.AntiThief
			syncFlag(this.licenseInfo.isActionAllowed(action), AntiTheftBlockToggle(this))
			syncFlag(this.licenseInfo.isActionAllowed(action), AntiTheftWipeToggle(this))
			syncFlag(this.licenseInfo.isActionAllowed(action), MugshotToggle(this))
			syncFlag(this.licenseInfo.isActionAllowed(action), FindToggle(this))
		} catch (e: Exception) {
			Logger2.logException("j", e)
		}
	}

	override fun getPredefinedActivationCode(): String {
		// A code stored in settings wins. Otherwise the activation initializer runs, and the code
		// is parsed from the installed APK's comment, read natively from publicSourceDir. A null
		// parse result becomes an empty string. The result found here is not written back to
		// settings.
		var predefinedCode = this.settings.getLicenseSettings().getPredefinedActivationCode()
		if (StringUtils2.isEmpty(predefinedCode)) {
			val context = this.context
			((context as KMSApplication).activationInitializerProvider.get() as ActivationInitializer).initialize()
			val extractor = this.activationCodeExtractor
			val packageManager = context.packageManager
			try {
				val apkComment = getApkCommentNative(
					packageManager.getApplicationInfo(context.packageName, 0).publicSourceDir
				)
				if (!StringUtils2.isEmpty(apkComment)) {
					return extractor.parseComment(apkComment) ?: ""
				}
			} catch (e: PackageManager.NameNotFoundException) {
				val message = "Failed to extract activation code from APK: " + e.message
				val tag = Logger2.tag("a")
				for (sink in Logger2.getInstance().sinks as Set<*>) {
					(sink as AppLog).error(tag, message, e)
				}
			}
			// An empty or undecodable comment or an unresolvable package ends with an empty code.
			predefinedCode = ""
		}
		return predefinedCode
	}

	fun updateLicenseState() {
		// Reloading licenseInfo and publishing its auto-renew state happen under stateLock. The
		// feature restrictions, alarms and reports below run outside the lock on whatever
		// licenseInfo then holds.
		synchronized(this.stateLock) {
			reloadLicenseInfo()
			if (this.licenseInfo.isAutoRenew()) {
				this.eventPublisher.publish(AutoRenewEnabledEvent.INSTANCE)
			} else {
				this.eventPublisher.publish(AutoRenewDisabledEvent.INSTANCE)
			}
		}
		applyLicenseRestrictions()
		this.eventPublisher.publish(LicenseUpdatedEvent.INSTANCE)
		this.alarmScheduler.schedule(this.licenseInfo.createAlarmEvent())
		this.alarmScheduler.schedule(this.licenseInfo.createAlarmEventFor(ProvisioningHelper.isProvisioningSupported()))
		this.alarmScheduler.schedule(this.licenseInfo.createDefaultAlarmEvent())
		// When provisioning is supported, AlarmEvent.EMPTY is scheduled in place of the
		// expires-soon event.
		this.alarmScheduler.schedule(
			if (ProvisioningHelper.isProvisioningSupported()) AlarmEvent.EMPTY else LicenseExpiresSoonEvent()
		)
		val status = this.licenseInfo
		// Reporting is skipped entirely for an Undefined license type, so its reported flags and
		// saved subscription state are left unchanged.
		if (status.getLicenseType() != LicenseType.Undefined) {
			val settingsStorage = this.settings
			val licenseSettings: LicenseSettingsSection = settingsStorage.getLicenseSettings()
			val state: LicenseSubscriptionState = status.getSubscriptionState()
			val admin: AdministrationSettingsSection = settingsStorage.getAdministrationSettings()
			// Each reported flag is cleared when its condition goes away and is set, with one
			// report, when the condition appears. Example: license expired and flag false, so the
			// flag becomes true and one event is sent. The next call, still expired, sends
			// nothing. After renewal the flag becomes false again.
			if (admin.isLicenseExpirationReported() && !status.isExpired()) {
				admin.edit().setLicenseExpirationReported(false).commit()
			}
			if (!admin.isLicenseExpirationReported() && status.isExpired()) {
				admin.edit().setLicenseExpirationReported(true).commit()
				val type = status.getLicenseType()
				val context = this.context
				// Trial, non-subscription commercial and subscription licenses each get their own
				// expiry text; every type that is not Trial and not one of the two subscription
				// types takes the commercial text.
				if (type == LicenseType.Trial) {
					EventReporter.reportEvent(11, context.getString(R.string.str_event_details_trial_license_expired))
				} else if (status.getLicenseType() != LicenseType.CommercialSubscriptionUnlimited
					&& status.getLicenseType() != LicenseType.CommercialSubscriptionLimited
				) {
					EventReporter.reportEvent(11, context.getString(R.string.str_event_details_commercial_license_expired))
				} else {
					EventReporter.reportEvent(11, context.getString(R.string.str_event_details_subscription_expired))
				}
			}
			if (admin.isLicenseBlockReported() && !status.isBlocked()) {
				admin.edit().setLicenseBlockReported(false).commit()
			}
			if (!admin.isLicenseBlockReported() && status.isBlocked()) {
				admin.edit().setLicenseBlockReported(true).commit()
				EventReporter.reportAlert(111, null)
			}
			// The subscription state is reported only when it differs from the last saved one, and
			// it is saved on every pass.
			if (state != licenseSettings.getReportedSubscriptionState()) {
				EventReporter.reportEvent(80, state.name)
			}
			licenseSettings.edit().setReportedSubscriptionState(state).commit()
			val inGracePeriod = status.isInGracePeriod()
			// The grace-period alert is sent once on entering grace. The flag then follows the
			// current value, so leaving grace re-arms the alert.
			if (inGracePeriod && !licenseSettings.isSubscriptionGracePeriodReported()) {
				EventReporter.reportAlert(81, null)
			}
			licenseSettings.edit().setSubscriptionGracePeriodReported(inGracePeriod).commit()
		}
	}

	fun requestLicenseRefresh(reason: LicenseController.Reason) {
		// The refresh is dropped silently when the strategy rejects this reason; it proceeds only
		// for Activation2 and otherwise just logs a warning.
		val dependencies = this.checkStrategyDependencies
		val application = (dependencies.applicationHolder as ApplicationHolder).application as KMSApplication
		Checks.checkNotNull(application)
		val scheduler = application.alarmSchedulerProvider.get() as EventScheduler
		val timeStorage = (dependencies.timeStorageProvider as CachedProvider).get() as TimeStorage
		val readinessCheck = (dependencies.readinessCheckProvider as CachedProvider).get() as TimeProvider
		if (!RefreshLicenseCheckStrategy(scheduler, timeStorage, readinessCheck).shouldRecheck(reason)) {
			return
		}
		val licenseSettings: LicenseSettingsSection = this.settings.getLicenseSettings()
		if (licenseSettings.getActivationType() == LicenseSectionSettings.ActivationType.Activation2) {
			val type = LicenseRequest.Type.Refresh
			val refreshRequest = RefreshRequest(
				this.context,
				this.licenseCallback,
				this,
				this.licenseRepository,
				this.timeProvider,
				licenseSettings,
				this.ticketStore,
				type,
				reason,
				this.featureFlags
			)
			// The request runs in the background, and its callback is set before the task is
			// submitted, so results always reach licenseCallback.
			refreshRequest.isBackground = true
			val task = TaggedDelegate(refreshRequest, 20)
			refreshRequest.callback = this.licenseCallback
			this.taskRunner.submit(3, task, true)
		} else {
			val tag = Logger2.tag("j")
			for (sink in Logger2.getInstance().sinks as Set<*>) {
				(sink as AppLog).warn(tag, "License ticket refresh can be called for Activation 2.0 only", null)
			}
		}
	}

	fun notifyWaiters() {
		synchronized(this.notifyLock) {
			notifyLock.notifyAll()
		}
	}

	/**
	 * For Activation2, licenseInfo is rebuilt only when an activation pair exists; a null pair
	 * keeps the previous info.
	 */
	fun reloadLicenseInfo() {
		val settingsStorage = this.settings
		val activationType = settingsStorage.getLicenseSettings().getActivationType()
		val timeProvider = this.timeProvider
		val licenseRepository = this.licenseRepository
		if (activationType == LicenseSectionSettings.ActivationType.Activation2) {
			val activationPair = ActivationParams().pair as ActivationPair?
			if (activationPair != null) {
				this.licenseInfo = LicenseInfo(activationPair, settingsStorage.getLicenseSettings(), licenseRepository, timeProvider)
			}
		} else {
			this.licenseInfo = EeLicenseInfo(
				LicenseExpiryCalculator.loadLicense(settingsStorage, this.licenseStorage),
				licenseRepository,
				timeProvider
			)
		}
	}

	fun refreshLicenseState() {
		// A valid, unexpired license has its alarm re-scheduled first. Any not-ready check then
		// stops the method before updateLicenseState; an empty checks collection lets it go
		// through.
		if (this.licenseInfo.isValid() && !this.licenseInfo.isExpired()) {
			val event = this.licenseInfo.createAlarmEvent()
			alarmScheduler.schedule(event)
		}
		for (check in this.readinessChecks) {
			if (!(check as ReadinessCheck).isReady()) {
				return
			}
		}
		updateLicenseState()
	}

	override fun activateLicenseKey(
		keyInfo: AdminKitCommand,
		forced: Boolean,
		reason: LicenseController.Reason
	): Boolean {
		// Returns false only when the activation code's hash matches the stored one. A rejected
		// beta key, a strategy refusal and a submitted task all return true.
		val keyType = keyInfo.type
		if (keyInfo.activationCode != "XXXXX-XXXXX-XXXXX-XXXXX") {
			val isTestServer = DeviceIdProvider.isTestServerAddress(
				settings.getAdministrationSettings().getSecurityCenterAddress()
			)
			// Applies only to codes other than the literal on the line above; a beta key is then
			// refused off a test server, and the refusal is reported through licenseCallback.
			if (keyType == KeyInfo.Type.Beta && !isTestServer) {
				// A beta key is rejected unless a test server is used
				val infoTask = ActivationInfoTask(
					LicenseRequest.Type.Activation,
					reason,
					keyInfo
				)
				Objects.toString(keyType)
				licenseCallback.onActivationResult(infoTask, 5, -1)
				return true
			}
		}
		val dependencies = this.checkStrategyDependencies
		val application = (dependencies.applicationHolder as ApplicationHolder).application as KMSApplication
		Checks.checkNotNull(application)
		val scheduler = application.alarmSchedulerProvider.get() as EventScheduler
		val timeStorage = (dependencies.timeStorageProvider as CachedProvider).get() as TimeStorage
		val readinessCheck = (dependencies.readinessCheckProvider as CachedProvider).get() as TimeProvider
		if (!ActivateLicenseCheckStrategy(scheduler, timeStorage, readinessCheck).shouldRecheck(reason)) {
			return true
		}
		val info: ActivationTask
		// A non-empty code builds the task from the code string; otherwise the task takes the
		// whole key info. The trailing argument is 0 in the first case and 1 in the second.
		if (StringUtils2.isNotEmpty(keyInfo.activationCode)) {
			val code = keyInfo.activationCode
			// The same activation code is already applied
			if (activationCodeHasher.hashActivationCode(code) == (licenseStorage as LicenseStorage).license.activationCodeHash) {
				return false
			}
			info = ActivationTask(this, LicenseRequest.Type.Activation, reason, keyInfo.activationCode, forced, reason, 0)
		} else {
			info = ActivationTask(this, LicenseRequest.Type.Activation, reason, keyInfo, forced, reason, 1)
		}
		val task = TaggedDelegate(info, 20)
		taskRunner.submit(3, task, true)
		return true
	}

	/*
	 * Checks the license when the network becomes available.
	 */
	override fun onConnectivityStateChanged(state: ConnectivityState) {
		// Disconnections are ignored; only a connected state starts a license check.
		if (state.isConnected) {
			(licenseCheckerProvider.get() as LicenseChecker)
				.checkLicense(LicenseController.Reason.INTERNAL)
		}
	}

	override fun onEvent(event: Any?) {
		// The event payload is not inspected; every delivered event leads to the same refresh.
		refreshLicenseState()
	}

	companion object {

		const val INITIAL_STATE = 0

		@JvmStatic
		fun syncFlag(enabled: Boolean, toggle: FeatureToggle) {
			if (enabled) {
				if (!toggle.isEnabledInAntiTheft() && toggle.isEnabledInBackup()) {
					toggle.swapWithBackup()
				}
			} else if (toggle.isEnabledInAntiTheft()) {
				toggle.swapWithBackup()
			}
		}

		@JvmStatic
		fun applyActivation(
			manager: LicenseManager,
			activationCode: String,
			forced: Boolean,
			reason: LicenseController.Reason
		) {
			// The device id must resolve, or the !! throws. With the new algorithm it is
			// MD5-hashed and hex-encoded before UUID formatting; otherwise the raw id is
			// formatted.
			val permissionManager = manager.permissionsProvider.get() as PermissionManager
			val devicePolicy = manager.identityProvider.get() as DevicePolicyWrapper
			val context = manager.context
			val settings = manager.settings
			val deviceId = DeviceIdProvider.resolveDeviceId(context, settings, permissionManager, devicePolicy)!!
			val output = CommonUtils.formatUuid(
				if (settings.getGeneralSettings().isUsingNewDeviceIdGenerationAlgorithm()) CommonUtils2.toHex(
					HashUtils.hash(deviceId, "MD5")
				) else deviceId
			)
			val licenseSettings: LicenseSettingsSection = settings.getLicenseSettings()
			val installId = DeviceIdProvider.resolveInstallationId(licenseSettings)
			val request = ActivationRequest(
				manager.context, manager.licenseCallback, manager, manager.licenseRepository, manager.timeProvider,
				manager.ticketStore, activationCode, output, installId, licenseSettings, reason, manager.featureFlags
			)
			// The request runs within this call, so pendingActivation can be checked right after
			// it.
			request.execute()
			val pendingActivation = manager.pendingActivation
			if (pendingActivation != null && pendingActivation.isSuccessful) {
				val storage = manager.licenseStorage
				// A fresh default record is filled from the status, and a null license key is
				// stored as an empty string. The code hash saved here is what activateLicenseKey
				// compares against.
				val licenseData = (storage as LicenseStorage).createDefaultLicense()
				val status = pendingActivation.licenseStatus as LicenseStatus
				val key = status.getLicenseKey()
				if (key == null) {
					licenseData.licenseKey = ""
				} else {
					licenseData.licenseKey = key
				}
				licenseData.expirationTime = status.getExpirationTime()
				licenseData.type = status.getLicenseType()
				licenseData.extensionDays = status.getExtensionDays()
				licenseData.activationCodeHash = manager.activationCodeHasher.hashActivationCode(activationCode)
				licenseData.forced = forced
				licenseData.updateTime = (manager.timeProvider as TimeHelperImpl).getCurrentTimeMillis()
				LicenseExpiryCalculator.applyLicense(
					settings.getAdministrationSettings(),
					storage,
					licenseData
				)
			}
			// Cleared and signalled whatever the outcome, so waiters wake after a failed
			// activation too.
			manager.pendingActivation = null
			manager.notifyWaiters()
		}

		@JvmStatic
		fun storeLicenseKey(
			manager: LicenseManager,
			keyInfo: AdminKitCommand,
			forced: Boolean,
			reason: LicenseController.Reason
		) {
			// The forced flag is set on the currently stored record, and its key is kept as
			// previousLicenseKey before a new record is built from the key info.
			val storage = manager.licenseStorage
			val licenseStorage = storage as LicenseStorage
			val data = licenseStorage.license
			data.forced = forced
			val previousLicenseKey = data.licenseKey
			val settings: SettingsProvider = manager.settings
			val administrationSettings: AdministrationSectionSettings = settings.getAdministrationSettings()
			val licenseData = licenseStorage.createDefaultLicense()
			licenseData.applicationId = keyInfo.applicationId
			val expirationDate: Date? = keyInfo.expirationDate
			if (expirationDate != null) {
				licenseData.expirationTime = expirationDate.time
			}
			val activationDate: Date? = keyInfo.activationDate
			if (activationDate != null) {
				licenseData.updateTime = activationDate.time
			}
			licenseData.productId = keyInfo.productId
			val keyType = keyInfo.type
			val type: LicenseType = when (keyType) {
				KeyInfo.Type.Beta -> LicenseType.Beta
				KeyInfo.Type.Commercial -> LicenseType.Commercial
				KeyInfo.Type.Oem -> LicenseType.Oem
				KeyInfo.Type.Test -> LicenseType.Testing
				KeyInfo.Type.Trial -> LicenseType.Trial
				// A Subscription key is logged as an error and still mapped to
				// CommercialSubscriptionUnlimited; every unlisted type becomes Undefined.
				KeyInfo.Type.Subscription -> {
					ComponentHolder.instance.getComponent()
					Logger2.logException("b", IllegalArgumentException("1.0 license can't be with type Subscription"))
					LicenseType.CommercialSubscriptionUnlimited
				}
				else -> LicenseType.Undefined
			}
			licenseData.type = type
			licenseData.extensionDays = keyInfo.extensionDays
			licenseData.devicesCount = keyInfo.devicesCount
			val comment = keyInfo.comment
			if (comment == null) {
				licenseData.comment = ""
			} else {
				licenseData.comment = comment
			}
			// Dashes are removed from the serial number; a null serial becomes an empty key.
			var key = keyInfo.serialNumber
			if (key != null) {
				key = key.replace("-", "")
			}
			if (key == null) {
				licenseData.licenseKey = ""
			} else {
				licenseData.licenseKey = key
			}
			licenseData.state = 0
			val licenseKey = licenseData.licenseKey
			val licenseRepository = manager.licenseRepository
			val timeProvider = manager.timeProvider
			if (licenseKey != null && licenseKey.length != 0) {
				// The key is applied only if it contains a non-zero hex digit
				for (value in licenseData.licenseKey.lowercase(Locale.getDefault()).toCharArray()) {
					if (value in '1'..'9' || value in 'a'..'f') {
						val normalizedKey = CommonUtils2.normalize(licenseData.licenseKey)
						val normalizedPrevious = CommonUtils2.normalize(previousLicenseKey)
						val keyBlank = CommonUtils2.isBlank(normalizedKey)
						val previousBlank = CommonUtils2.isBlank(normalizedPrevious)
						// Blank keys sort before non-blank ones; otherwise keys compare ignoring
						// case. For example "abc" against a previous "ABC" gives 0, so only
						// updateLicenseState runs and nothing is stored.
						val comparison = if (keyBlank && previousBlank) 0
							else if (keyBlank) -1
							else if (previousBlank) 1
							else normalizedKey.compareTo(normalizedPrevious, ignoreCase = true)
						if (comparison == 0) {
							// The key has not changed, only the state is updated
							(ComponentHolder.instance.getComponent().getLicenseManager() as LicenseManager).updateLicenseState()
							manager.notifyWaiters()
							return
						}
						// For a changed key, the record gets the current time and is stored, and
						// then an update request runs within this call, reporting through the
						// component's manager callback.
						licenseData.updateTime = (timeProvider as TimeHelperImpl).getCurrentTimeMillis()
						LicenseExpiryCalculator.applyLicense(administrationSettings, storage, licenseData)
						val licenseSettings: LicenseSectionSettings = settings.getLicenseSettings()
						val updateTask = ActivationRequest2(licenseData, licenseSettings, licenseRepository, timeProvider, reason)
						updateTask.callback = (ComponentHolder.instance.getComponent().getLicenseManager() as LicenseManager).licenseCallback
						updateTask.execute()
						manager.notifyWaiters()
						return
					}
				}
			}
			// A key that is empty or has no qualifying digit stores a default record stamped with
			// the current time, then runs the same update request.
			val emptyData = licenseStorage.createDefaultLicense()
			emptyData.updateTime = (timeProvider as TimeHelperImpl).getCurrentTimeMillis()
			LicenseExpiryCalculator.applyLicense(settings.getAdministrationSettings(), storage, emptyData)
			val licenseSettings: LicenseSectionSettings = settings.getLicenseSettings()
			val updateTask = ActivationRequest2(emptyData, licenseSettings, licenseRepository, timeProvider, reason)
			updateTask.callback = (ComponentHolder.instance.getComponent().getLicenseManager() as LicenseManager).licenseCallback
			updateTask.execute()
			manager.notifyWaiters()
		}
	}
}
