/*
 * One SettingsSubscriber class serves three listeners, chosen by kind: 0 reloads
 * AppCategoryManager.categories, 1 reloads its categorizedApps, and any other kind asks an
 * AppControlStateController to update its state. The receiver is cast to the type its kind
 * expects, so a mismatched pair throws ClassCastException on first use. equals and hashCode go
 * through getFunctionDelegate, so subscribers built from the same receiver and kind compare equal.
 */
package com.evvania.endpoint.appfiltering

import com.evvania.kmsshared.settings.SettingsSubscriber
import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.FunctionReferenceImpl

internal class CategorySettingsSubscriber(
    private val receiver: Any,
    private val kind: Int,
) : SettingsSubscriber,
    FunctionAdapter {
    override fun settingChanged() {
        when (kind) {
            0 -> {
                val appCategoryManager = receiver as AppCategoryManager
                appCategoryManager.categories =
                    appCategoryManager.settings.applicationControlSettings.getAppCategories()
                        .toSet()
            }

            1 -> {
                val appCategoryManager2 = receiver as AppCategoryManager
                // A fresh HashMap copy is stored, so later copy-on-write updates in
                // AppCategoryManager never touch the map that settings returned.
                appCategoryManager2.categorizedApps =
                    HashMap(appCategoryManager2.settings.applicationControlSettings.getCategorizedApps())
            }

            else -> {
                (receiver as AppControlStateController).updateAppControlState()
            }
        }
    }

    /**
     * The returned reference names a method on the receiver. Here it is used only for equality and
     * hashing and is never called.
     */
    override fun getFunctionDelegate(): Function<*> {
        return when (kind) {
            0 -> FunctionReferenceImpl(
                0,
                receiver as AppCategoryManager,
                AppCategoryManager::class.java,
                "onCategoryListChanged",
                "onCategoryListChanged()V",
                0
            )

            1 -> FunctionReferenceImpl(
                0,
                receiver as AppCategoryManager,
                AppCategoryManager::class.java,
                "onCategorizedAppsChanged",
                "onCategorizedAppsChanged()V",
                0
            )

            else -> FunctionReferenceImpl(
                0,
                receiver as AppControlStateController,
                AppControlStateController::class.java,
                "handleAppControlSettingsChanged",
                "handleAppControlSettingsChanged()V",
                0
            )
        }
    }

    /**
     * Every kind applies the same test: the other object must be both a SettingsSubscriber and a
     * FunctionAdapter, and the two delegates must be equal.
     */
    override fun equals(other: Any?): Boolean {
        return when (kind) {
            0 -> {
                if (other !is SettingsSubscriber || other !is FunctionAdapter) {
                    false
                } else {
                    getFunctionDelegate() == other.getFunctionDelegate()
                }
            }

            1 -> {
                if (other !is SettingsSubscriber || other !is FunctionAdapter) {
                    false
                } else {
                    getFunctionDelegate() == other.getFunctionDelegate()
                }
            }

            else -> {
                if (other !is SettingsSubscriber || other !is FunctionAdapter) {
                    false
                } else {
                    getFunctionDelegate() == other.getFunctionDelegate()
                }
            }
        }
    }

    override fun hashCode(): Int {
        return when (kind) {
            0 -> getFunctionDelegate().hashCode()
            1 -> getFunctionDelegate().hashCode()
            else -> getFunctionDelegate().hashCode()
        }
    }

}
