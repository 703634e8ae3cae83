/*
 * Returns the provider's full list of installed package names.
 */
package com.dorrarex.core.featureflags.view

suspend fun FeatureFlagsFragment.loadInstalledPackages(): List<String> {
    return installedAppsInfoProvider.getAllPackageNames()
}
