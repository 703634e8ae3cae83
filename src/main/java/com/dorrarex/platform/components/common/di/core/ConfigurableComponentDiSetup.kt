package com.dorrarex.platform.components.common.di.core

import org.kodein.di.DI

/**
 * Imports the module of every connection module into the given builder, in the provider's
 * iteration order.
 */
internal class ConfigurableComponentDiSetup(
    private val connectionModulesProvider: () -> Iterable<DiConnectionModule>
) : (DI.MainBuilder) -> Unit {
    override fun invoke(createDi: DI.MainBuilder) {
        // Sets the main builder's flag before the modules are imported
        createDi.fullDescriptionOnError = true
        // The provider is called on each invocation, so the list can change between calls.
        for (connectionModule in connectionModulesProvider()) {
            createDi.import(connectionModule.module)
        }
    }
}
