/*
 * Loads the names of all installed packages on the IO dispatcher, then sets them as the dropdown
 * suggestions of the fake-threat package field.
 */
package com.dorrarex.core.featureflags.view

import android.widget.ArrayAdapter
import viewbindings.FragmentFeatureTogglesBinding as FeatureFlagsBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun FeatureFlagsFragment.fillInstalledAdapter(binding: FeatureFlagsBinding) {
    val view = binding.fakeThreatPackageInput
    // The context is taken before suspending, so a detached fragment throws here.
    val context = requireContext()
    val packageNames = withContext(Dispatchers.IO) { loadInstalledPackages() }
    // Each package name appears as one plain text row.
    val adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, packageNames)
    view.setAdapter(adapter)
}
