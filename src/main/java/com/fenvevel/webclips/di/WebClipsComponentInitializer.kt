/*
 * Assembles the web clips component. It creates providers and factories bound to the app
 * component, and stores some of them on the builder. It wraps a ViewModelModule built from four
 * providers in the memoizer. Finally it wraps the implementation, which receives both the
 * builder's stored fields and providers that are never stored on the builder. The builder itself
 * is returned as the component.
 */
package com.fenvevel.webclips.di

import appcomponent.AppComponentHolder
import app.dependency.LazyDependencyFactory as Memoizer
import com.fenvevel.webclips.WebClipsComponentImpl
import app.di.ComponentHolder as DaggerComponentsHolder
import delegate.DelegatingProvider
import factory.ComponentBoundFactory
import provision.ComponentBoundProvider
import viewmodel.ViewModelModule
import webclipscomponent.WebClipsComponent
import webclipscomponent.WebClipsComponentBuilder

private object WebClipsComponentInitializer : () -> WebClipsComponent {
    override fun invoke(): WebClipsComponent {
        // Fails fast when the components provider has not been initialized yet
        DaggerComponentsHolder.daggerComponentsProvider
        val appComponent = AppComponentHolder.get()

        val component = WebClipsComponentBuilder()
        val primaryProvider = ComponentBoundProvider(appComponent, 19)
        // The primary provider is stored on the builder and also kept in a local, because the view
        // model module and the delegating provider need the same instance.
        component.primaryProvider = primaryProvider
        component.secondaryProvider = ComponentBoundProvider(appComponent, 20)
        component.componentFactory = ComponentBoundFactory(appComponent, 11)
        val sharedProvider = ComponentBoundProvider(appComponent, 22)
        component.sharedProvider = sharedProvider
        // The auxiliary provider is not stored on the builder. It reaches the component only
        // through the view model module.
        val auxiliaryProvider = ComponentBoundProvider(appComponent, 18)
        val delegatingProvider = DelegatingProvider(primaryProvider, 15)
        val viewModelModuleProvider = Memoizer.memoize(
            ViewModelModule(sharedProvider, primaryProvider, auxiliaryProvider, delegatingProvider, 12)
        )
        // The same memoized module provider is also passed straight to the implementation below,
        // so the builder and the implementation share one instance.
        component.viewModelModuleProvider = viewModelModuleProvider
        // The supplementary provider, the auxiliary factory and the trailing provider are not
        // stored on the builder. They reach the component only through the implementation.
        val supplementaryProvider = ComponentBoundProvider(appComponent, 21)
        val auxiliaryFactory = ComponentBoundFactory(appComponent, 10)
        val trailingProvider = ComponentBoundProvider(appComponent, 23)
        // The implementation reads the primary, secondary, shared and factory values back from the
        // builder, so the assignments above must run before this line.
        component.webClipsProvider = Memoizer.memoize(
            WebClipsComponentImpl(
                component.primaryProvider,
                component.secondaryProvider,
                component.componentFactory,
                viewModelModuleProvider,
                supplementaryProvider,
                auxiliaryFactory,
                trailingProvider,
                component.sharedProvider
            )
        )
        return component
    }
}
