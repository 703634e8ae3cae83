/*
 * Returns the provider's launchable package names for the package name field.
 */
package com.dorrarex.core.featureflags.view

suspend fun FeatureFlagsFragment.loadLaunchablePackages(): List<String> {
    return installedAppsInfoProvider.getLaunchablePackageNames()
}
