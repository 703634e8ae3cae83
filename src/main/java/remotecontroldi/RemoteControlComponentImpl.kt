package remotecontroldi

import com.fenvevel.remotecontrol.RemoteControlInfoProvider
import com.fenvevel.remotecontrol.RemoteControlNotifier
import javax.inject.Provider
import remotecontrolevents.RemoteControlEventEmitter
import remotecontrolevents.RemoteControlEventRepositoryImpl

/**
 * The remote-control component. Its factory fills the providers in order; the facade, the session
 * state and the event emitter are each shared by everything the component builds.
 */
class RemoteControlComponentImpl : RemoteControlComponent {
    lateinit var appDependencyProvider: Provider<*>
    lateinit var componentDependencyProvider: Provider<*>
    lateinit var cachedIndexedProvider: Provider<*>
    lateinit var sessionProvider: Provider<*>
    lateinit var connectionProvider: Provider<*>
    lateinit var sharedDependencyProvider: Provider<*>
    lateinit var remoteControlFacadeProvider: Provider<*>
    lateinit var handlerProvider: Provider<*>
    lateinit var stateProvider: Provider<*>
    lateinit var secondaryComponentProvider: Provider<*>

    /** One event repository for the component: what the emitter sends, its followers collect. */
    private val eventRepository = RemoteControlEventRepositoryImpl()

    val remoteControlEventEmitterProvider: Provider<RemoteControlEventEmitter> =
        Provider { eventRepository }

    /** The facade of the feature is also what gives the context of its notifications. */
    override val remoteControlNotifier: RemoteControlNotifier
        get() = remoteControlFacadeProvider.get() as RemoteControlNotifier

    /** The state of the current remote session, including the pending request. */
    fun remoteControlInfoProvider(): RemoteControlInfoProvider =
        stateProvider.get() as RemoteControlInfoProvider
}
