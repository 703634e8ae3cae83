/*
 * Keeps the cross-profile widget providers in the device policy manager in line with the
 * work-profile widget policy. onStart() picks the policy (DenyAll unless isDeviceOwnerRestricted
 * holds), grants the matching packages and records the policy in widgetPolicy. apply() restarts
 * the controller when the setting differs from that record, or else reapplies the selected list.
 * Under AllowAll, a coroutine in installedAppsScope regrants all installed packages on each
 * package event. onStop() and onDeactivate() cancel that coroutine and revoke every provider. All
 * grant changes go through applyWidgetProviders(), which changes only the difference from the
 * current providers.
 */
package com.evvania.device

import com.evvania.endpoint.WidgetPolicy
import com.evvania.kmsshared.DeviceAdminChecker
import com.evvania.kmsshared.settings.AndroidForWorkSectionSettings
import com.evvania.kmsshared.settings.SubscribableSetting
import app.logging.AccessibilityController.Companion.isDeviceOwnerRestricted
import app.devicepolicy.DevicePolicyWrapper
import app.inventory.AppListProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import app.license.LicenseController
import app.packages.InstalledPackagesEventRepository

internal class WidgetPolicyController(
    private val license: LicenseController,
    private val settings: AndroidForWorkSectionSettings,
    internal val repository: DevicePolicyWrapper,
    private val ioDispatcher: CoroutineDispatcher,
    internal val installedPackagesRepository: InstalledPackagesEventRepository,
    private val installedAppsProvider: AppListProvider
) : RestrictionController(license) {
    private var installedAppsScope: CoroutineScope? = null
    /**
     * Holds the last policy applied by onStart(). It starts as DenyAll, so an initial DenyAll
     * setting does not force a restart in apply().
     */
    private var widgetPolicy: WidgetPolicy = WidgetPolicy.DenyAll

    override fun apply() {
        val newWidgetPolicy = settings.widgetPolicy
        if (widgetPolicy != newWidgetPolicy) {
            // The restart runs onDeactivate() and onStop(), which revoke everything, and then
            // onStart(), which applies the new policy. For example, moving from AllowSelected to
            // AllowAll revokes the list and then grants every installed package.
            stop()
            start()
        } else if (widgetPolicy == WidgetPolicy.AllowSelected) {
            applyWidgetProviders(settings.allowedWidgetApps)
        }
    }

    override fun getSettingSubjects(): List<SubscribableSetting> = listOf(
        settings.subject.widgetPolicy,
        settings.subject.allowedWidgetApps,
    )

    override fun onStart() {
        val deviceOwnerRestricted = isDeviceOwnerRestricted(this, license)
        val newWidgetPolicy = if (deviceOwnerRestricted) {
            settings.widgetPolicy
        } else {
            WidgetPolicy.DenyAll
        }
        when (newWidgetPolicy) {
            WidgetPolicy.DenyAll -> {
                applyWidgetProviders(emptySet())
            }
            WidgetPolicy.AllowAll -> {
                // This guard keeps a single event collector even if onStart() runs again without a
                // stop in between.
                if (installedAppsScope == null) {
                    val coroutineScope = CoroutineScope(ioDispatcher).apply {
                        launch {
                            // Keep every installed package allowed as packages come and go
                            installedPackagesRepository.events.collect {
                                applyWidgetProviders(installedAppsProvider.getAllPackageNames().toSet())
                            }
                        }
                    }
                    installedAppsScope = coroutineScope
                }
                // Grants right away, because the collector acts only when a package event arrives.
                applyWidgetProviders(installedAppsProvider.getAllPackageNames().toSet())
            }
            WidgetPolicy.AllowSelected -> {
                applyWidgetProviders(settings.allowedWidgetApps)
            }
            else -> Unit
        }
        widgetPolicy = newWidgetPolicy
    }

    override fun onStop() {
        installedAppsScope?.cancel()
        installedAppsScope = null
        applyWidgetProviders(emptySet())
    }

    override fun onDeactivate() {
        installedAppsScope?.cancel()
        installedAppsScope = null
        applyWidgetProviders(emptySet())
    }

    /**
     * Makes every installed package a cross-profile widget provider; runs on each package event
     * while the AllowAll policy is in force.
     */
    internal fun startUpdateInstalledApps() {
        if (active.get() && widgetPolicy == WidgetPolicy.AllowAll) {
            applyWidgetProviders(installedAppsProvider.getAllPackageNames().toSet())
        }
    }

    private fun applyWidgetProviders(appsAllowlist: Set<String>) {
        val widgetManager = repository.devicePolicyManager
        val deviceOwner = DeviceAdminChecker.getComponentName(repository.context)
        val allowedWidgetProviders = widgetManager.getCrossProfileWidgetProviders(deviceOwner).toSet()
        // Compares the desired set with the current one: with current {a, b} and allowlist {b, c},
        // a is removed, c is added and b is left alone.
        val widgetProvidersToAdd = appsAllowlist.toMutableSet().also { it.removeAll(allowedWidgetProviders) }
        val packagesToDrop = allowedWidgetProviders.toMutableSet().also { it.removeAll(appsAllowlist) }
        packagesToDrop.forEach {
            widgetManager.removeCrossProfileWidgetProvider(deviceOwner, it)
        }
        widgetProvidersToAdd.forEach {
            widgetManager.addCrossProfileWidgetProvider(deviceOwner, it)
        }
    }
}
