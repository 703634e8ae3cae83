/*
 * Reads a package name from the package name field, loads that package's application restrictions
 * off the main thread and shows them in a dialog whose message is parsed as HTML.
 */
package com.dorrarex.core.featureflags.view

import android.text.Html
import viewbindings.FragmentFeatureTogglesBinding as FeatureFlagsBinding
import app.savedstate.AlertBuilder as DialogBuilder
import com.dorrarex.view.StringResourceIds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun FeatureFlagsFragment.applyRestrictionsFromInput(binding: FeatureFlagsBinding) {
    val packageName = binding.packageNameInput.text?.toString() ?: return

    // Returns without a dialog when the field's text is null or blank, such as empty or only
    // spaces.
    if (packageName.isBlank()) {
        return
    }

    val restrictions = withContext(Dispatchers.IO) { loadPackageRestrictions(packageName) }
    val builder = DialogBuilder(requireActivity()).apply {
        params.title = "Applied " + packageName + " Restrictions"
        // loadPackageRestrictions wraps each key in b tags, so fromHtml renders the keys bold;
        // markup inside values is interpreted too.
        params.message = Html.fromHtml(restrictions)
        setPositiveButton(StringResourceIds.enter_license_success_button_close, null)
        show()
    }
}
