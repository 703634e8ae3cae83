package com.fenvevel.kiosk.di

import appcomponent.AppComponentHolder
import app.di.ComponentHolder as ComponentsHolder
import kioskcomponent.KioskComponent
import kioskcomponent.KioskComponentImpl

/**
 * Each call builds a new KioskComponentImpl on the application main component; nothing is cached.
 */
internal object KioskComponentProviderKioskComponent : () -> KioskComponent {

    override operator fun invoke(): KioskComponent {
        // Fails early when the components provider has not been set up yet
        ComponentsHolder.daggerComponentsProvider
        return KioskComponentImpl(
            AppComponentHolder.applicationMainComponent(),
        )
    }
}
