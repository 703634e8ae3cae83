/*
 * Keeps SCEP profiles supplied with certificates by running one background enrollment at a time
 * whenever the license allows SCEP. start registers for license events and SCEP settings changes,
 * then makes a first attempt; onEvent retries on each license change. Each run first deletes the
 * profiles queued for removal when the feature flag is on, then asks the interactor to enrol and
 * install what is missing, then notifies every plugin listener. The enrolling flag and enrollJob
 * are the state shared between triggers, and exceptions thrown inside a run reach the scope's
 * handler instead of the caller.
 */
package com.evvania.scep

import com.fenvevel.featureflags.FeatureFlags
import com.evvania.events.EventHandler
import com.evvania.kmsshared.settings.CompositeSettingSubscription
import com.evvania.kmsshared.settings.ScepSectionSettings
import com.evvania.kmsshared.settings.SettingsProvider
import com.evvania.licensing.LicensedAction
import com.evvania.scep.domain.ScepCertificateInteractor
import app.featureflags.FeatureFlagChecker
import app.wifi2.SettingsChangeListener
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.license.ActivationEventHandler
import app.license.LicenseChangedEvent
import app.license.LicenseController
import app.license.LicenseEvent
import app.log.AppLog as Log
import java.util.concurrent.atomic.AtomicBoolean

class ScepPluginImpl(
    settingsProvider: SettingsProvider,
    private val scepCertificateInteractor: ScepCertificateInteractor,
    dispatcher: CoroutineDispatcher,
    private val licenseController: LicenseController,
    private val featureFlagsConfig: Provider<FeatureFlagChecker>,
    private val listeners: Provider<Set<ScepPluginListener>>,
    internal val licenseEventRepository: ActivationEventHandler,
) : ScepListener,
    EventHandler {

    /**
     * Read once at construction; every method works on this same settings section.
     */
    private val scepSettings: ScepSectionSettings = settingsProvider.getScepSettings()
    /**
     * Holds the most recently launched run; it is replaced on each launch and is not cleared when
     * the run ends.
     */
    internal var enrollJob: Job? = null
    /**
     * True from a successful compareAndSet until the run's completion handler clears it.
     */
    private val enrolling = AtomicBoolean()
    /**
     * SupervisorJob keeps one failed job from cancelling the scope, so later launches still run.
     * The handler logs uncaught exceptions to every registered sink.
     */
    private val scope =
        CoroutineScope(
            dispatcher + SupervisorJob() + CoroutineExceptionHandler { _, throwable ->
                val tag = Log.tag(ScepPluginImpl::class.java.simpleName)
                for (sink in Log.getInstance().sinks) {
                    sink.log(tag, "SCEP profile maintenance failed", throwable)
                }
            },
        )
    internal val settingSubscription = CompositeSettingSubscription()

    private suspend fun removeChangedProfiles() {
        // With the flag off, the queued list is left as it is for a later run.
        if (!featureFlagsConfig.get().isEnabled(FeatureFlags.FEATURE_6142861_REMOVE_SCEP_PROFILES)) {
            return
        }

        // An empty queue returns before any edit, so no settings write happens.
        if (scepSettings.getProfilesToDelete().isEmpty()) return

        // isProfileInstalled removes the profile's keys and returns whether that succeeded, so
        // the profiles it returns false for are the ones that failed to delete.
        val failedToDelete =
            scepSettings.getProfilesToDelete()
                .filterNot { scepCertificateInteractor.isProfileInstalled(it) }
        if (failedToDelete.isNotEmpty()) {
            val failMessage =
                buildString {
                    append("FAILED TO DELETE SCEP PROFILES: ")
                    // Example: if profiles a and b fail, the message ends with "a; b".
                    append(failedToDelete.joinToString("; "))
                }
            val tag = Log.tag(ScepPluginImpl::class.java.simpleName)
            for (sink in Log.getInstance().sinks) {
                sink.log(tag, failMessage, null)
            }
        }
        // The queue is cleared even when some deletions failed, so those names are logged once and
        // not retried by later runs.
        scepSettings.edit().setProfilesToDelete(emptyList()).commitWithoutEvent()
    }

    /**
     * Follows the SCEP section and license changes, then enrols the profiles still missing a
     * certificate; shutdownServices undoes it.
     */
    fun start() {
        // Registration comes before the first attempt, so a license change after this point still
        // triggers another attempt if this one is refused.
        licenseEventRepository.addListener(this)
        settingSubscription.subscribe(SettingsChangeListener(this, 7), scepSettings.subject.all)
        enrollScepProfilesWithMissingCertificatesIfPossible()
    }

    fun enrollScepProfilesWithMissingCertificatesIfPossible() {
        // Without the SCEP license nothing is launched; a later LicenseChangedEvent tries again.
        if (licenseController.licenseInfo.isActionAllowed(LicensedAction.Scep)) {
            // A call made while a run is active is dropped, not queued.
            if (enrolling.compareAndSet(false, true)) {
                enrollJob =
                    scope.launch {
                        removeChangedProfiles()
                        // Listeners hear of it only when both steps finish without throwing.
                        scepCertificateInteractor.enrollAndInstallScepProfileCertificatesIfNeeded()
                        // The listener set is fetched from its Provider only when a run completes.
                        listeners.get().forEach { listener -> listener.onComplete() }
                    }.also { job ->
                        job.invokeOnCompletion {
                            // invokeOnCompletion fires on normal completion, failure or
                            // cancellation, so the flag is always released; if the job already
                            // finished, the handler runs at once.
                            enrolling.set(false)
                        }
                    }
            }
        }
    }

    override fun onEvent(event: Any?) {
        // Every other event type is ignored.
        if (event is LicenseChangedEvent) {
            enrollScepProfilesWithMissingCertificatesIfPossible()
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
