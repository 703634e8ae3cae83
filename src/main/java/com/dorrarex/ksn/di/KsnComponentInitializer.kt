/*
 * Supplies a new KsnComponentImpl on every invocation, after touching the shared Dagger provider
 * so that a call made before setup fails before anything is built.
 */
package com.dorrarex.ksn.di

import appcomponent.AppComponentHolder
import app.di.ComponentHolder as DaggerComponentsProvider
import ksn.KsnComponent
import ksncomponent.KsnComponentImpl
import ksndependencies.KsnDependencies

internal object KsnComponentInitializer : () -> KsnComponent {
    override fun invoke(): KsnComponent {
        // Throws when the provider has not been initialized yet
        DaggerComponentsProvider.daggerComponentsProvider
        return KsnComponentImpl(KsnDependencies(19), AppComponentHolder.appComponent())
    }
}
