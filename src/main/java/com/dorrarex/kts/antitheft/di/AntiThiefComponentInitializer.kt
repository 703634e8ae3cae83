/*
 * Produces a new AntiThiefComponentImpl on each invocation, combining fixed anti-theft
 * dependencies with the app-wide component from AppComponentHolder.
 */
package com.dorrarex.kts.antitheft.di

import antithiefcomponent.AntiThiefComponent
import antithiefcomponent.AntiThiefComponentImpl
import antithiefdependencies.AntiThiefDependencies
import appcomponent.AppComponentHolder
import app.di.ComponentHolder as DaggerComponentsProvider

internal object AntiThiefComponentInitializer : () -> AntiThiefComponent {
    override fun invoke(): AntiThiefComponent {
        // Throws when the provider has not been initialized yet
        DaggerComponentsProvider.daggerComponentsProvider
        // The provider read above has to come first, so that an uninitialized provider stops the
        // call before the app component is fetched.
        return AntiThiefComponentImpl(
            dependencies = AntiThiefDependencies(3),
            appComponent = AppComponentHolder.appComponent()
        )
    }
}
