/*
 * Works out which enabled compliance policies are violated, applies the punishments that are due,
 * and lifts one-time punishments once no violated policy needs them. The violation state is held
 * in punishmentState, a PolicyViolationsStore. updateViolations rebuilds that store from policies
 * and swaps it in only when its violation map differs; applyPolicyChanges then saves it, applies
 * due punishments, publishes the change, reschedules the compliance alarm and undoes one-time
 * punishments that are no longer needed. start must run first, because updateViolations and
 * persistState do nothing until started is set. Work is queued on a single-thread scheduler, and
 * SIM tracking through fenvoRo follows whether a SIM card policy is enabled.
 */
package com.evvania.endpoint.compliance

import accessibility.AccessibilityEventSource
import android.content.Context
import app.antivirus.AntivirusEventRepository
import app.lanvavia.EventBus
import com.dorrarex.location.LocationEventEmitter
import com.dorrarex.view.StringResourceIds
import com.norsavia.fenvoro.generic.FenvoRoController
import com.evvania.endpoint.EndpointEvent
import com.evvania.endpoint.androidforwork.ProfileEvent
import com.evvania.endpoint.androidforwork.ProfileEventListener
import com.evvania.endpoint.androidforwork.ProvisioningHelper
import com.evvania.endpoint.androidforwork.ResetPasswordTokenDispatcher
import com.evvania.endpoint.appfiltering.AppFilterEvent
import com.evvania.endpoint.appfiltering.AppFilterListener
import com.evvania.endpoint.appfiltering.TaskRunnable
import com.evvania.events.BaseKesEventRepository
import com.evvania.events.KeyedEventRepositoryImpl
import com.evvania.kmsshared.DeviceAdminChecker
import com.evvania.kmsshared.DeviceAdminStatus
import com.evvania.kmsshared.PasswordTexts
import com.evvania.kmsshared.ThreadFactories
import com.evvania.kmsshared.Tracker
import com.evvania.kmsshared.alarmscheduler.CompliancePunishmentAlarmEvent
import com.evvania.kmsshared.alarmscheduler.EventScheduler
import com.evvania.kmsshared.alarmscheduler.EventType
import com.evvania.kmsshared.settings.Settings
import com.evvania.permissions.PermissionListener
import com.evvania.permissions.DefaultPermissionChecker as PermissionListenerImpl
import app.license.ActivationEventHandler
import app.license.LicenseController
import app.license.LicenseManager
import app.log.LogSink
import app.log.AppLog as Logger
import app.packages.InstalledPackagesEventRepository
import time.EventDispatcher
import app.logging.Logger2
import com.dorrarex.components.dto.DataTransferObjectException
import com.dorrarex.components.dto.JsonDataTransferObject
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.Date
import java.util.HashSet
import java.util.LinkedList
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

/**
 * When the device is a profile owner, init only logs an error and subscribes to nothing, so none
 * of the event sources below ever reach this instance.
 */
class DefaultComplianceService(
    val context: Context,
    val alarmScheduler: EventScheduler,
    val deviceManager: Tracker,
    val settings: Settings,
    val appFilteringService: AppFilterListener,
    val punishmentStorage: OneTimeReactionStore,
    val licenseInfo: LicenseController,
    val permissionChecker: PermissionListener,
    resetTokenDispatcher: ResetPasswordTokenDispatcher,
    activationEventHandler: ActivationEventHandler,
    antivirusEventRepository: AntivirusEventRepository,
    keyedEventRepository: KeyedEventRepositoryImpl,
    val complianceEvents: ComplianceEventPublisher,
    appFilterEvent: AppFilterEvent,
    eventBus: EventBus,
    endpointEvent: EndpointEvent,
    installedPackagesRepository: InstalledPackagesEventRepository,
    accessibilityEventSource: AccessibilityEventSource,
    eventDispatcher: EventDispatcher,
    locationEventEmitter: LocationEventEmitter,
) : PolicyObserver, ProfileEventListener {
    /**
     * Replaced as a whole by updateViolations rather than changed in place, so the old store can
     * still be handed on as the previous state. start may also swap in a copy restored from
     * settings.
     */
    var punishmentState = PolicyViolationsStore()
    /**
     * Read by updateViolations, findEnabledPolicy and applyPolicyChanges; only enabled and
     * violated checkers count toward violations.
     */
    var policies = Policies()

    /**
     * Set once by start and never cleared; until then persistState and updateViolations return
     * without doing anything.
     */
    @Volatile
    var started = false

    /**
     * A single thread, so the check task queued by start and the profile tasks run one at a time,
     * in the order they were submitted.
     */
    val scheduler: ScheduledExecutorService = Executors.newScheduledThreadPool(1, ThreadFactories.DEFAULT)

    /**
     * While this is null, updateFenvoRo does nothing; saveSimCardIds asserts that it is non-null.
     */
    var fenvoRo: FenvoRoController? = null

    /** The device administrator state last read; policy check task 1 updates it through adminState. */
    @JvmField
    @Volatile
    var adminStatus: DeviceAdminStatus? = null

    @JvmField
    val adminState = AdminState()

    /** Holds the last read device administrator state in adminStatus. */
    inner class AdminState {
        fun update(status: DeviceAdminStatus) {
            adminStatus = status
        }

        // False both when no status has been read yet (null) and when the last status was
        // inactive.
        val isActive: Boolean
            get() = adminStatus?.isActive == true
    }

    /**
     * Every subscription is made once, at construction; this class removes none of them.
     */
    init {
        if (DeviceAdminChecker.isProfileOwner(context)) {
            Logger2.error("DefaultComplianceService", IllegalStateException("Work profile should not use DefaultComplianceService"))
        } else {
            settings.administrationSettings.subject.all.addSubscriber(SettingsChangeHandler(this, 0))
            settings.upgradeSettings.subject.all.addSubscriber(SettingsChangeHandler(this, 1))
            resetTokenDispatcher.addListener(this)
            activationEventHandler.subscribe(PolicyEventHandler(this, 4))
            (antivirusEventRepository as BaseKesEventRepository).subscribe(PolicyEventHandler(this, 5))
            keyedEventRepository.subscribe(PolicyEventHandler(this, 6))
            appFilterEvent.subscribe(PolicyEventHandler(this, 7))
            (eventBus as BaseKesEventRepository).subscribe(PolicyEventHandler(this, 8))
            endpointEvent.subscribe(PolicyEventHandler(this, 9))
            (installedPackagesRepository as BaseKesEventRepository).subscribe(PolicyEventHandler(this, 0))
            accessibilityEventSource.subscribe(PolicyEventHandler(this, 1))
            eventDispatcher.subscribe(PolicyEventHandler(this, 2))
            locationEventEmitter.subscribe(PolicyEventHandler(this, 3))
        }
    }

    /**
     * Only violations selected by NotAfterDatePredicate with the current time are walked, and
     * PolicyViolation.canApply, checked against the one-time store, can skip each one. A
     * punishment whose type cannot punish, given deviceManager and whether an administrator is
     * active, yields a disabled result and is not recorded.
     */
    fun applyPunishments() {
        val punishmentsToCheck = punishmentState
        val punishmentCheckTime = Date()
        for (item in punishmentsToCheck.filterViolations(NotAfterDatePredicate(punishmentCheckTime))) {
            val data = item as Punishment
            if (!PolicyViolation.canApply(data, punishmentStorage)) continue

            val policy = data.data
            val type = policy.type
            val result =
                if (type.canPunish(
                        deviceManager,
                        DeviceAdminChecker.isAdminActive(context)
                    )
                ) {
                    val parameters: PolicyParameters
                    val punished: Boolean
                    // Collects every violated policy whose punishment list contains this
                    // punishment (compared with ==); these checkers become the reason text built
                    // in punish.
                    val causeViolations = LinkedList<PolicyChecker>()
                    val policyToLastViolatedDate = punishmentState.violations
                    val collection = Collections.unmodifiableMap(policyToLastViolatedDate).values
                    for (policyViolation in collection) {
                        val policyChecker = (policyViolation as PolicyViolation).policy
                        val punishments = policyChecker.getPunishments()
                        var listsPunishment = false
                        for (data2 in punishments) {
                            if (data2 == data) {
                                listsPunishment = true
                                break
                            }
                        }
                        if (listsPunishment) {
                            causeViolations.add(policyChecker)
                        }
                    }
                    // Types that touch system settings are announced before punishing, always with
                    // enabled parameters. Other types are announced after punishing, with the real
                    // result, so a punish that returns disabled is published as disabled.
                    if (type.affectsSystemSettings()) {
                        complianceEvents.publish(
                            PunishmentRule(
                                type,
                                causeViolations,
                                PolicyParameters(true)
                            )
                        )
                        parameters = punish(type, causeViolations, policy.packageName)
                        punished = parameters.enabled
                    } else {
                        parameters = punish(type, causeViolations, policy.packageName)
                        punished = parameters.enabled
                        complianceEvents.publish(
                            PunishmentRule(
                                type,
                                causeViolations,
                                parameters
                            )
                        )
                    }
                    // A repetitive punishment that succeeded restarts its timer. A Lock also
                    // records pausedAt, unless the punishment is already paused.
                    if (punished && data.data.type.isRepetitive()) {
                        policy.restartTime = System.currentTimeMillis()
                        if (type == PunishmentType.Lock) {
                            val now = System.currentTimeMillis()
                            if (!data.isPaused()) {
                                policy.pausedAt = now
                            }
                        }
                    }
                    parameters
                } else {
                    PolicyParameters(false)
                }

            // The store keeps a set of payload strings for each punishment type and saves only
            // when the payload is new. For example, a type that already holds the set {"a"} and
            // gets "a" again writes nothing.
            if (result.enabled) {
                val msg = policy.getPayload()
                val oneTimePolicyRecords = punishmentStorage
                // One-time reactions are remembered so they are not applied again
                if (!data.data.type.isRepetitive()) {
                    val oneTimePolicyRecords2 = oneTimePolicyRecords.reactionsByType
                    @Suppress("UNCHECKED_CAST")
                    var reactions: MutableSet<Any?>? =
                        if (oneTimePolicyRecords2.containsKey(type)) oneTimePolicyRecords2[type] as MutableSet<Any?>? else null
                    if (reactions == null) {
                        reactions = HashSet()
                    }
                    if (!reactions.contains(msg)) {
                        reactions.add(msg)
                        oneTimePolicyRecords2[type] = reactions as MutableSet<String>
                        oneTimePolicyRecords.saveReactions(oneTimePolicyRecords2)
                    }
                }
            }
        }
        // Published and saved after the loop even when no punishment was due.
        complianceEvents.publish(PolicyCheckEvent())
        persistState()
    }

    /**
     * Any pending compliance alarm is always cancelled first. A new one is scheduled only while
     * violations remain, and the return inside with leaves the whole function, so an empty store
     * leaves no alarm behind.
     */
    fun notifyPolicyChanged(previous: PolicyViolationsStore) {
        complianceEvents.publish(ReactionPair(punishmentState, previous))
        with(alarmScheduler) {
            cancelEvent(EventType.Compliance)
            if (punishmentState.violations.isEmpty()) {
                return
            }
            val e = CompliancePunishmentAlarmEvent()
            schedule(e)
        }
    }

    /**
     * The new state is saved before punishments run, and listeners are told of the change only
     * after the due punishments have been applied.
     */
    fun applyPolicyChanges(previous: PolicyViolationsStore) {
        persistState()
        applyPunishments()
        notifyPolicyChanged(previous)
        // Lift one-time punishments that no enabled, violated policy requires any more
        for (type in PunishmentType.values()) {
            if (type != PunishmentType.Incorrect && !type.isRepetitive()) {
                var stillRequired = false
                search@ for (checker in policies.getAll()) {
                    if (checker.policyData.isEnabled && checker.isViolated) {
                        for (punishment in checker.getPunishments()) {
                            if ((punishment as Punishment).data.type == type) {
                                stillRequired = true
                                break@search
                            }
                        }
                    }
                }
                if (!stillRequired) {
                    type.unpunishIfNeeded(deviceManager, settings)
                    var removed = false
                    // Map remove returns the old value and then null, so this loop runs at most
                    // one removal; the store is saved only if an entry existed.
                    while (punishmentStorage.reactionsByType.remove(type) != null) {
                        removed = true
                    }
                    if (removed) {
                        punishmentStorage.saveReactions(punishmentStorage.reactionsByType)
                    }
                }
            }
        }
    }

    /**
     * Lock, ForbidAppsLaunch and RestrictAccessToCorporateMail get a reason text: a string
     * resource formatted with describePolicies of the causing policies. ResetCertainAppData passes
     * the package name under "package_name_key". Every other type gets an empty ViolationsHolder.
     */
    fun punish(type: PunishmentType, policies: LinkedList<PolicyChecker>, punishedPackageName: String?): PolicyParameters {
        val policySettings = settings
        return if (type == PunishmentType.Lock) {
            type.punishWithReason(
                deviceManager, policySettings, String.format(
                    context.getString(StringResourceIds.compliance_device_block_page_info),
                    describePolicies(policies)
                )
            )
        } else {
            if (type == PunishmentType.ForbidAppsLaunch || type == PunishmentType.RestrictAccessToCorporateMail) {
                type.punishWithReason(
                    deviceManager, policySettings, String.format(
                        context.getString(StringResourceIds.block_application_compliance_info),
                        describePolicies(policies)
                    )
                )
            } else {
                if (type == PunishmentType.ResetCertainAppData) {
                    val violations = ViolationsHolder()
                    violations.violationsByType["package_name_key"] = punishedPackageName
                    type.punish(deviceManager, policySettings, violations)
                } else {
                    type.punish(deviceManager, policySettings, ViolationsHolder())
                }
            }
        }
    }

    /**
     * Before start, saving would overwrite the stored violations before start has restored them,
     * so nothing is written until started is true.
     */
    @Synchronized
    fun persistState() {
        if (started) {
            punishmentState.save(settings)
        }
    }

    /**
     * Returns the first match in the order of policies.getAll(), or null when no enabled policy
     * has that type.
     */
    fun findEnabledPolicy(type: PolicyType): PolicyChecker? {
        for (policy in policies.getAll()) {
            val policyData = policy.policyData
            if (policyData.type == type && policyData.isEnabled) {
                return policy
            }
        }
        return null
    }

    /**
     * With an enabled SIM card policy and READ_PHONE_STATE granted, starts the watch, logs the
     * current ids and saves them. Without the permission it only logs a warning and returns.
     * Without the policy it stops the watch and clears both stored id sets. Each message goes to
     * every sink of the Logger instance under tag "q".
     */
    fun updateFenvoRo() {
        if (fenvoRo != null) {
            if (findEnabledPolicy(PolicyType.SimCardComplianceRequired) != null) {
                if (!(permissionChecker as PermissionListenerImpl).isPermissionGranted("android.permission.READ_PHONE_STATE")) {
                    val tag = Logger.tag("q")
                    for (sink in Logger.getInstance().sinks as Set<*>) {
                        (sink as LogSink).warn(tag, "Can't start fenvoro. READ_PHONE_STATE permission not granted", null)
                    }
                    return
                }
                try {
                    fenvoRo!!.start()
                    val message = "Fenvoro current sim ids: " + Arrays.toString(fenvoRo!!.getSimIds())
                    val tag = Logger.tag("q")
                    for (sink in Logger.getInstance().sinks as Set<*>) {
                        sink as LogSink
                        sink.log(4, tag, message, null)
                    }
                } catch (e: IllegalStateException) {
                    val tag = Logger.tag("q")
                    for (sink in Logger.getInstance().sinks as Set<*>) {
                        (sink as LogSink).warn(tag, "Failed to start sim watch. Probably already started.", null)
                    }
                }
                // Runs even when start threw above, so the ids are still read and saved when the
                // watch was already running.
                try {
                    saveSimCardIds()
                } catch (e: IllegalStateException) {
                    val tag = Logger.tag("q")
                    for (sink in Logger.getInstance().sinks as Set<*>) {
                        (sink as LogSink).error(tag, "Failed to get sim cards information from fenvoro", e)
                    }
                }
            } else {
                // The stored ids are cleared only if stop succeeds; when stop throws, the commit
                // is skipped and the old ids stay.
                try {
                    fenvoRo!!.stop()
                    settings.administrationSettings
                        .edit()
                        .setInitialSimCardIds(Collections.emptySet())
                        .setLastDetectedSimCardIds(Collections.emptySet())
                        .commit()
                    val tag = Logger.tag("q")
                    for (sink in Logger.getInstance().sinks as Set<*>) {
                        sink as LogSink
                        sink.log(4, tag, "Cleared sim watch state ids", null)
                    }
                } catch (e: IllegalStateException) {
                    val tag = Logger.tag("q")
                    for (sink in Logger.getInstance().sinks as Set<*>) {
                        (sink as LogSink).warn(tag, "Failed to stop sim watch. Probably called stop before start.", null)
                    }
                }
            }
        }
    }

    /**
     * Null ids are dropped before saving. The initial ids become the baseline when none are stored
     * yet, or when the enabled policy's mode reports a mismatch for the stored initial ids; the
     * last detected ids are always replaced. For example, on a first run with ids {A, B} both sets
     * become {A, B}. Violations are then re-evaluated with the new ids.
     */
    fun saveSimCardIds() {
        val ids = HashSet<String?>(Arrays.asList(*fenvoRo!!.getSimIds()))
        ids.remove(null)
        val s = settings
        val edit = s.administrationSettings.edit()
        val simCardCompliancePolicy = findEnabledPolicy(PolicyType.SimCardComplianceRequired)
        if (s.administrationSettings.initialSimCardIds.isEmpty() || (simCardCompliancePolicy != null && PolicyChecker.isSimCardMismatch(
                simCardCompliancePolicy.policyData.additional.simCardComplianceMode,
                s.administrationSettings.initialSimCardIds
            ))
        ) {
            edit.setInitialSimCardIds(ids)
        }
        edit.setLastDetectedSimCardIds(ids).commit()
        updateViolations()
    }

    /**
     * Returns false before start and whenever the rebuilt violations equal the current ones. An
     * inactive license yields an empty store, which clears every violation. The method holds the
     * lock while applyPolicyChanges runs.
     */
    @Synchronized
    fun updateViolations(): Boolean {
        if (!started) {
            return false
        }
        val updated: PolicyViolationsStore
        if ((licenseInfo as LicenseManager).licenseInfo.isActive()) {
            val now = Date()
            updated = PolicyViolationsStore()
            for (checker in policies.getAll()) {
                if (checker.policyData.isEnabled && checker.isViolated) {
                    val policyData = checker.policyData
                    val previousViolation = punishmentState.violations[policyData.type] as PolicyViolation?
                    val violatedSince: Date
                    // A policy that was already violated keeps its original start time, so its
                    // punishment delays keep counting from the first violation rather than from
                    // this check.
                    if (previousViolation == null) {
                        violatedSince = now
                    } else {
                        violatedSince = previousViolation.getTimeSnapshot()
                        val previousChecker = previousViolation.policy
                        // Both punishment lists are sorted by delay. Each started old punishment
                        // hands its state to the first unstarted new punishment of the same type.
                        // For example, old [Lock started] and new [Lock, Lock] copy into the first
                        // new Lock only.
                        if (!policyData.hasSamePunishments(previousChecker.policyData.punishments)) {
                            // Carry the state of already started punishments over to the changed policy
                            val oldPunishments = ArrayList<Policy.PunishmentData>(previousChecker.policyData.punishments)
                            val comparator = Policy.PunishmentData.BY_DELAY
                            Collections.sort(oldPunishments, comparator)
                            val newPunishments = ArrayList<Policy.PunishmentData>(checker.policyData.punishments)
                            Collections.sort(newPunishments, comparator)
                            for (oldPunishment in oldPunishments) {
                                if (!Policy.PunishmentData.isStarted(oldPunishment)) {
                                    continue
                                }
                                for (newPunishment in newPunishments) {
                                    if (!Policy.PunishmentData.isStarted(newPunishment) && newPunishment.type == oldPunishment.type) {
                                        Policy.PunishmentData.copyState(newPunishment, oldPunishment)
                                        break
                                    }
                                }
                            }
                        }
                    }
                    val violation = PolicyViolation(checker, violatedSince)
                    updated.violations[violation.policy.policyData.type] = violation
                }
            }
            // Punishment timers are paused or resumed here, depending on whether a device
            // administrator is currently active.
            updated.updatePauses(DeviceAdminChecker.isAdminActive(context))
        } else {
            updated = PolicyViolationsStore()
        }
        val current = punishmentState
        // The violation maps are compared with map equality, so a rebuild that yields equal
        // violations triggers no save, no punishments and no events.
        if (current === updated || current.violations == updated.violations) {
            return false
        }
        val previous = punishmentState
        punishmentState = updated
        applyPolicyChanges(previous)
        return true
    }

    /**
     * A single policy yields its title plus a newline. Two or more yield numbered lines such as
     * "1. A\n2. B\n". An empty list takes the numbered branch and returns an empty string.
     */
    fun describePolicies(policies: LinkedList<PolicyChecker>): String {
        var size = policies.size
        return if (size == 1) {
            getViolationTitle(policies[DEFAULT_VALUE]) + "\n"
        } else {
            size = 0
            val sb = StringBuilder()
            while (size < policies.size) {
                sb.append(size + 1)
                sb.append(". ")
                sb.append(getViolationTitle(policies[size]))
                sb.append("\n")
                size++
            }
            sb.toString()
        }
    }

    /**
     * The password title shows the configured minimum length. The SIM title depends on whether the
     * last detected ids mismatch the policy's mode: a mismatch gives the additional-SIM text,
     * otherwise the removed-SIM text. Geofence titles come from the policy itself, and every other
     * type uses its own title resource.
     */
    fun getViolationTitle(policy: PolicyChecker): String {
        when (policy.policyData.type) {
            PolicyType.CorporateSecurityPasswordIsOk -> {
                return PasswordTexts.getMinLengthText(settings.systemManagementSettings.passwordMinimumLength, context)
            }

            PolicyType.SimCardComplianceRequired -> {
                val lastSimCardIds = settings.administrationSettings.lastDetectedSimCardIds
                val titleResId = if (PolicyChecker.isSimCardMismatch(policy.policyData.additional.simCardComplianceMode.toInt(), lastSimCardIds)) {
                    StringResourceIds.compliance_issue_sim_card_compliance_violated_additional_simcards
                } else {
                    StringResourceIds.compliance_issue_sim_card_compliance_violated_sim_card_removed
                }
                return context.getString(titleResId)
            }

            PolicyType.GeofenceBreached -> {
                return context.getString(PolicyViolationIssue.getGeofenceTitleResId(policy))
            }

            else -> {
                return context.getString(policy.policyData.type.getViolationIssueTitleResId())
            }
        }
    }

    /**
     * Lets violations be computed and saved, restores the stored violations (so ongoing ones keep
     * their start time), then loads the stored policies and checks them on the scheduler thread.
     * A second call does nothing.
     */
    @Synchronized
    fun start() {
        if (!started) {
            started = true
            try {
                val stored = settings.administrationSettings.compliancePolicyViolations
                if (!stored.isNullOrEmpty()) {
                    // If parsing fails, the exception is logged and punishmentState stays the
                    // empty store created at construction. started is already true by then, so
                    // later saves will overwrite the unreadable stored value.
                    punishmentState = PolicyViolationsParser.INSTANCE.deserialize(JsonDataTransferObject.newFromJson(stored)) as PolicyViolationsStore
                }
            } catch (e: DataTransferObjectException) {
                Logger2.logException("DefaultComplianceService", e)
            }
            scheduler.execute(PolicyCheckTask(this, 2))
        }
    }

    /** Checks the policies against the current device state again. */
    fun refreshPolicyState() {
        updateViolations()
    }

    /**
     * With administrator rights back, paused punishment timers resume and the punishments that
     * are due are applied.
     */
    fun onDeviceAdminActive() {
        // The resumed timers are saved before punishments run, so applyPunishments works from the
        // state that has just been persisted.
        punishmentState.updatePauses(true)
        persistState()
        applyPunishments()
    }

    /** Without administrator rights punishments cannot be applied, so their timers pause. */
    fun onDeviceAdminInactive(state: AdminState) {
        // The pause state follows whatever the given AdminState reports, which may be active.
        punishmentState.updatePauses(state.isActive)
        persistState()
    }

    /** A new policy set may add or drop the SIM card policy, so the sim watch follows it. */
    fun onPoliciesChanged() {
        updateFenvoRo()
    }

    /**
     * The event is not handled on the caller's thread; it is queued behind any check tasks already
     * on the scheduler.
     */
    override fun onProfileEvent(runArgs: ProfileEvent) {
        scheduler.execute(TaskRunnable(3, this, runArgs))
    }

    companion object {
        /**
         * In describePolicies, this is the index of the only policy when the list holds exactly
         * one.
         */
        const val DEFAULT_VALUE = 0
    }
}
