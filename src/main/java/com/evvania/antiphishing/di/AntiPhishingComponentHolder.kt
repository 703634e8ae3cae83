package com.evvania.antiphishing.di

import antiphishingcomponent.AntiPhishingComponent

/**
 * The anti-phishing component, built on first use over the application and platform components.
 */
object AntiPhishingComponentHolder {

    @JvmStatic
    val componentLazy: Lazy<AntiPhishingComponent> = lazy(AntiPhishingComponentInitializer)

    /** The component; builds it on the first read. */
    @JvmStatic
    val component: AntiPhishingComponent
        get() = componentLazy.value
}
