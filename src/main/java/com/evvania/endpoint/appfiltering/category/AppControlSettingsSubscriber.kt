/*
 * Relays settings-change notifications to the manager's onAppControlSettingsChanged. Equality and
 * hashing use that bound method reference, so two subscribers wrapping the same manager compare
 * equal.
 */
package com.evvania.endpoint.appfiltering.category

import com.evvania.kmsshared.settings.SettingsSubscriber
import kotlin.jvm.internal.FunctionAdapter

internal class AppControlSettingsSubscriber(
    val categoryManager: MissingAppsInfoManagerImpl,
) : SettingsSubscriber, FunctionAdapter {
    override fun settingChanged() {
        categoryManager.onAppControlSettingsChanged()
    }

    override fun getFunctionDelegate(): Function<*> {
        return categoryManager::onAppControlSettingsChanged
    }

    /**
     * A SettingsSubscriber that is not also a FunctionAdapter never compares equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is SettingsSubscriber &&
            other is FunctionAdapter &&
            this.getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
