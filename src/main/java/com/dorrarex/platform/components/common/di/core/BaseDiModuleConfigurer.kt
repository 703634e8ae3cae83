/*
 * Adapts a DiConnectionModule into a Kodein builder function by delegating to its buildModule.
 */
package com.dorrarex.platform.components.common.di.core

import org.kodein.di.DI

internal class BaseDiModuleConfigurer(private val owner: DiConnectionModule) : (DI.Builder) -> Unit {
    override fun invoke(builder: DI.Builder) = owner.buildModule(builder)
}
