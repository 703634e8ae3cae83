package com.dorrarex.platform.components.common.di.core

import org.kodein.di.DI

/**
 * A part of the components' dependency graph: its bindings are written into the builder by
 * [buildModule] and handed out as one Kodein [module], named after the class, to import.
 */
abstract class BaseDiModule {

    abstract fun buildModule(builder: DI.Builder)

    val module: DI.Module by lazy {
        DI.Module(name = javaClass.name, init = BaseDiModuleConfigurer(this))
    }
}

typealias DiConnectionModule = BaseDiModule
