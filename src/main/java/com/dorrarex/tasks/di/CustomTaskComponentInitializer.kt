package com.dorrarex.tasks.di

import appcomponent.AppComponentHolder
import app.di.ComponentHolder as DaggerComponentsProvider
import taskcomponent.CustomTaskComponent
import taskcomponent.CustomTaskComponentImpl
import threat.PendingThreat

internal class CustomTaskComponentInitializer : () -> CustomTaskComponent {

    override operator fun invoke(): CustomTaskComponent {
        // Fails if the dagger components provider has not been initialized yet
        DaggerComponentsProvider.daggerComponentsProvider
        // Each call builds a new component around the shared app component.
        val appComponent = AppComponentHolder.component()

        return CustomTaskComponentImpl(
            PendingThreat(4),
            appComponent
        )
    }
}
