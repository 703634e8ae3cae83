package com.evvania.kmsshared.plugins.di

import actions.ActionFactory
import app.di.ComponentHolder as ComponentsProviderHolder
import plugincomponent.PluginComponent
import plugincomponent.PluginComponentImpl
import plugindependencies.PluginDependencies

/**
 * Ленивая инициализация [PluginComponent]
 */
internal object PluginComponentInitializer : () -> PluginComponent {

    /**
     * Each call builds a new PluginComponentImpl and sets its actions before returning it. Nothing
     * here caches the result.
     */
    override fun invoke(): PluginComponent {
        // The result is unused; the call only makes sure the app component exists first
        ComponentsProviderHolder.daggerComponentsProvider.appComponent

        return PluginComponentImpl().apply {
            actions = ActionFactory.create(PluginDependencies.instance)
        }
    }
}
