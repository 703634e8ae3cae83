/*
 * Builds the anti-phishing component from the app component and the platform component taken from
 * their holders, plus a constant provider. Calling the object's invoke is its only entry point,
 * and each call creates a new implementation.
 */
package com.evvania.antiphishing.di

import antiphishingcomponent.AntiPhishingComponent
import antiphishingcomponent.AntiPhishingComponentImpl
import appcomponent.AppComponentHolder
import com.evvania.platform.di.PlatformComponentHolder
import constants.ConstantProvider
import app.di.ComponentHolder as DaggerComponentsHolder

internal object AntiPhishingComponentInitializer : () -> AntiPhishingComponent {

    override fun invoke(): AntiPhishingComponent {
        // Fails fast when the components provider has not been initialized yet
        DaggerComponentsHolder.daggerComponentsProvider
        val appComponent = AppComponentHolder.get()
        // The components provider is read a second time before the platform component is looked
        // up, in the same way as the read above.
        DaggerComponentsHolder.daggerComponentsProvider
        // A null lazy value stops construction here with an IllegalStateException, so the
        // implementation is never built without a platform component.
        val platformComponent = checkNotNull(PlatformComponentHolder.lazyComponent.value)
        return AntiPhishingComponentImpl(ConstantProvider(2), appComponent, platformComponent)
    }

}
