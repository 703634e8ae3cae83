package app.init

import app.antivirus.AntivirusEventRepository
import app.wiring.SwitchingEventListener
import com.evvania.events.BaseKesEventRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Opens once the antivirus reports that it has initialized. It listens to the antivirus events
 * until then; the listener emits [Signal] through [signalSink] and unregisters itself.
 */
class InitGate(repository: AntivirusEventRepository) {
    @Volatile
    @JvmField
    var initialized = false

    @JvmField
    val signalSink = SignalSink()

    @JvmField
    var repository: AntivirusEventRepository? = repository

    @JvmField
    var listener: SwitchingEventListener? = SwitchingEventListener(this, 2)

    init {
        (repository as BaseKesEventRepository).addListener(listener!!)
    }

    /** Replays the signal to late collectors, so nobody waits for an initialization already seen. */
    class SignalSink {
        private val flow = MutableSharedFlow<Signal>(replay = 1)

        val signals: SharedFlow<Signal> = flow.asSharedFlow()

        fun emit(signal: Signal) {
            flow.tryEmit(signal)
        }
    }
}
