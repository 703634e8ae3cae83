package com.fenvevel.remotecontrol.di

import com.fenvevel.remotecontrol.RemoteControlFacadeImpl
import com.fenvevel.remotecontrol.RemoteSessionResetHandler
import android.content.Context
import com.fenvevel.remotecontrol.mediaprojection.autoconnect.AutoOpenRequestInfoController
import dagger.internal.DoubleCheck
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import remotecontrolevents.RemoteControlEventRepository
import javax.inject.Provider
import appcomponent.AppComponentHolder
import appproviders.AppProvider
import appservices.AppServiceProvider
import componentfactories.ComponentFactory
import connection.ConnectionFactory
import app.di.ComponentHolder as DaggerComponentsProvider
import factories.IndexedFactory
import handlers.HandlerFactory
import moduleproviders.ModuleProvider
import modules.RemoteControlModule
import remotecontroldi.AppComponentDependencyProvider
import remotecontroldi.RemoteControlComponent
import remotecontroldi.RemoteControlComponentImpl
import session.SessionFactory
import statefactories.StateFactory

/**
 * Each call builds a new component; nothing here keeps one between calls.
 */
internal object RemoteControlComponentFactory : () -> RemoteControlComponent {
    override fun invoke(): RemoteControlComponent {
        // Fails fast while the Dagger components provider is not initialized
        DaggerComponentsProvider.daggerComponentsProvider
        val appComponent = AppComponentHolder.getAppComponent()
        val module = RemoteControlModule(4)
        val component = RemoteControlComponentImpl()
        // This is assigned first because the session and facade providers below read it back from
        // the component.
        component.appDependencyProvider = AppProvider(appComponent, 29)
        component.componentDependencyProvider = AppComponentDependencyProvider(appComponent, 3)
        // The same wrapped instance goes to both the session and the state provider, so they share
        // one source.
        val cachedIndexedProvider = DoubleCheck.provider(IndexedFactory(AppComponentDependencyProvider(appComponent, 5), 28))
        component.cachedIndexedProvider = cachedIndexedProvider
        // The session provider must be assigned before the facade, handler and state providers
        // read it through the component further down.
        component.sessionProvider = DoubleCheck.provider(
            SessionFactory(cachedIndexedProvider, ModuleProvider(module, component.appDependencyProvider), 0)
        )
        // The local and the component field hold the same provider object, so either can be passed
        // on.
        val connectionProvider = DoubleCheck.provider(
            ConnectionFactory(
                AppComponentDependencyProvider(appComponent, 2),
                AppComponentDependencyProvider(appComponent, 11),
                AppComponentDependencyProvider(appComponent, 10),
                AppServiceProvider(appComponent, 10),
            )
        )
        component.connectionProvider = connectionProvider
        // Only the facade provider receives this; it is never stored on the component.
        val statusDependencyProvider = AppComponentDependencyProvider(appComponent, 6)
        val sharedDependencyProvider = AppComponentDependencyProvider(appComponent, 0)
        component.sharedDependencyProvider = sharedDependencyProvider
        val facadeFactory = ComponentFactory(
            component.appDependencyProvider,
            component.componentDependencyProvider,
            component.sessionProvider,
            connectionProvider,
            statusDependencyProvider,
            sharedDependencyProvider,
            6,
        )
        // The facade resets the session through the handler provider, which is assigned below.
        component.remoteControlFacadeProvider = DoubleCheck.provider(Provider {
            (facadeFactory.get() as RemoteControlFacadeImpl).also { facade ->
                facade.resetHandlerProvider = Provider { component.handlerProvider.get() as RemoteSessionResetHandler }
            }
        })
        // This must be set before the secondary component provider, which reads it from the
        // component.
        component.handlerProvider = DoubleCheck.provider(
            HandlerFactory(
                component.sessionProvider,
                AppServiceProvider(appComponent, 9),
                component.connectionProvider,
                AppComponentDependencyProvider(appComponent, 4),
            )
        )
        component.stateProvider = DoubleCheck.provider(StateFactory(component.sessionProvider, component.cachedIndexedProvider, 3))
        component.secondaryComponentProvider = DoubleCheck.provider(
            ComponentFactory(
                component.handlerProvider,
                AppComponentDependencyProvider(appComponent, 1),
                AppComponentDependencyProvider(appComponent, 6),
                AppComponentDependencyProvider(appComponent, 8),
                AppComponentDependencyProvider(appComponent, 7),
                component.sharedDependencyProvider,
                7,
            )
        )
        // A pending request's screen opens again when its reminder fires.
        AutoOpenRequestInfoController(component.appDependencyProvider.get() as Context, component.remoteControlInfoProvider())
            .followEvents(
                CoroutineScope(SupervisorJob() + Dispatchers.Main),
                component.remoteControlEventEmitterProvider.get() as RemoteControlEventRepository,
            )
        return component
    }
}
