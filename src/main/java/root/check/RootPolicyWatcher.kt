package root.check

import app.callbacks.ActivityPermissionCallback
import app.concurrency.ExecutorPair
import app.wifi2.SettingsChangeListener
import com.evvania.endpoint.androidforwork.NotifyTask
import com.evvania.endpoint.compliance.Policies
import com.evvania.endpoint.compliance.PoliciesLock
import com.evvania.kmsshared.settings.SettingsProvider
import java.util.concurrent.atomic.AtomicBoolean

class RootPolicyWatcher(
    private val rootController: RootStateMonitor,
    settings: SettingsProvider,
    policies: PoliciesLock,
    threads: ExecutorPair
) : ActivityPermissionCallback, RootDetection {
    private val policies: PoliciesLock
    private val threads: ExecutorPair
    val settings: SettingsProvider
    private val previousRootCheckEnabled: AtomicBoolean

    /** Whether the root check policy was found enabled at the last policy change. */
    val enabled: AtomicBoolean
        get() = previousRootCheckEnabled

    init {
        this.policies = policies
        this.threads = threads
        this.settings = settings
        val observer = SettingsChangeListener(this, 9)
        settings.administrationSettings.getSubject().getCompliancePolicies()
            .addSubscriber(observer)
        // Starts false, so the first policy change that finds root checking enabled schedules a
        // notify task.
        previousRootCheckEnabled = AtomicBoolean(false)
    }

    fun updateState() {
        val shouldCheckRoot: Boolean = Policies().isRootCheckEnabled()
        // getAndSet reads and updates in one atomic step. Concurrent callbacks therefore schedule
        // the task once per false-to-true transition, not on every change while enabled.
        val shouldCheckRootAtPreviousUpdate: Boolean = previousRootCheckEnabled.getAndSet(
            shouldCheckRoot
        )
        if (shouldCheckRoot && !shouldCheckRootAtPreviousUpdate) {
            threads.executeOnSecondary(
                NotifyTask(this, 12)
            )
        }
    }

    /** Checks the device for root now, on the calling thread. */
    fun check() {
        rootController.updateRootState()
    }

    override fun run() {
        rootController.updateRootState()
    }
}
