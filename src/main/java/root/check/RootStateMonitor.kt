package root.check

import app.logging.Logger2
import com.evvania.events.RootStateChangedEvent
import com.evvania.kmsshared.settings.SettingsProvider
import com.evvania.rootdetector.state.DeviceRootState
import java.util.concurrent.atomic.AtomicBoolean
import root.sdk.SdkRootChecker

class RootStateMonitor(settingsProvider: SettingsProvider, private val sdkRootChecker: SdkRootChecker, private val rootReporter: RootReporter) {
    private val updateInProgress: AtomicBoolean

    @Volatile
    var currentRootState: DeviceRootState

    fun updateRootState() {
        // A call made while another update is running returns at once without checking.
        if (!updateInProgress.compareAndSet(false, true)) {
            return
        }
        // 1 - rooted, 0 - not rooted, 2 - the check failed
        val checkResult: Int = runCatching {
            if (sdkRootChecker.isRooted(true)) 1 else 0
        }.onFailure { Logger2.logError("a", it) }.getOrDefault(2)
        // A failed check (2) is treated as not rooted, so it can replace a stored Root state with
        // Ok.
        val currentState: DeviceRootState = if (checkResult == 1) {
            DeviceRootState.Root
        } else {
            DeviceRootState.Ok
        }
        // Reporting, persisting and posting the event happen only on a change. The starting state
        // comes from settings, so an unchanged result after a restart emits nothing.
        if (currentRootState != currentState) {
            if (currentState == DeviceRootState.Root) {
                rootReporter.reports.add(36)
            }
            rootReporter.controlSettings.edit().setRootState(currentState).commit()
            rootReporter.eventEmitter.postEvent(RootStateChangedEvent(currentState))
            currentRootState = currentState
        }
        updateInProgress.set(false)
    }

    init {
        updateInProgress = AtomicBoolean(false)
        val rootState: DeviceRootState = settingsProvider.getApplicationControlSettings().getRootState()
        currentRootState = rootState
    }
}
