package com.dorrarex.platform.components.common.di.core

import org.kodein.di.a2
import org.kodein.di.internal.b_2
import org.kodein.di.internal.h

/**
 * Imports the module of every connection module into the given builder, in the provider's
 * iteration order.
 */
internal class ConfigurableComponentDiSetup(
    private val connectionModulesProvider: () -> Iterable<DiConnectionModule>
) : (a2) -> Unit {
    override fun invoke(createDi: a2) {
        // Sets the main builder's flag before the modules are imported
        (createDi as h).g = true
        // The provider is called on each invocation, so the list can change between calls.
        for (connectionModule in connectionModulesProvider()) {
            (createDi as b_2).c(connectionModule.module)
        }
    }
}
