package com.evvania.platform.di

import app.di.ComponentHolder
import org.kodein.di.DI
import org.kodein.di.DIAware

/**
 * The platform components' DI container (the notification listener among them): the one the
 * application holds as a [DIAware]. Read once, on first use; null while the application holds
 * none.
 */
object PlatformComponentHolder {

    @JvmStatic
    val lazyComponent: Lazy<DI?> = lazy {
        (ComponentHolder.application as? DIAware)?.di
    }
}
