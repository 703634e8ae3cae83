/*
 * Shows loadAntivirusInfo's results as dialog rows of label and text. The title is set first, and
 * the info is loaded on the IO dispatcher.
 */
package com.dorrarex.core.featureflags.view

import app.savedstate.AlertBuilder as DialogBuilder
import com.dorrarex.view.StringResourceIds
import dialogs.pairedWith
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun FeatureFlagsFragment.showAntivirusInfo() {
    val builder = DialogBuilder(requireActivity()).apply {
        params.title = "Antivirus Info"
    }
    val info = withContext(Dispatchers.IO) { loadAntivirusInfo() }

    builder.params.items = info.keys.toTypedArray<CharSequence>() pairedWith info.values.toTypedArray<CharSequence>()
    // No row is preselected.
    builder.params.selectedItem = null
    builder.setPositiveButton(StringResourceIds.enter_license_success_button_close, null)
    builder.show()
}
