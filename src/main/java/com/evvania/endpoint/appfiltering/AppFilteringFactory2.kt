/*
 * Builds a new app-filtering object on each get() call, picked by kind: 0 wraps the provider's
 * EventBase in an AppFilterEvent, and any other value wraps its SettingsProvider in a
 * HiddenWorkProfileAppsStore.
 */
package com.evvania.endpoint.appfiltering

import app.dependencies.DependencyProvider
import com.evvania.events.EventBase
import com.evvania.kmsshared.settings.SettingsProvider
import app.dependency.ProviderFactory

internal class AppFilteringFactory2(
    private val applicationProvider: DependencyProvider,
    private val kind: Int,
) : ProviderFactory {
    override fun get(): Any {
        return if (kind == 0) {
            val eventExecutorProvider = applicationProvider.get() as EventBase
            AppFilterEvent(eventExecutorProvider)
        } else {
            val settingsProvider = applicationProvider.get() as SettingsProvider
            HiddenWorkProfileAppsStore(settingsProvider)
        }
    }
}
