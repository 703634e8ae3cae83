/*
 * Shows the loaded policy files, grouped by model name, as dialog rows with a close button and a
 * delete button.
 */
package com.dorrarex.core.featureflags.view

import app.savedstate.AlertBuilder as DialogBuilder
import com.dorrarex.view.StringResourceIds
import dialogs.pairedWith
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Displays downloaded policy files
 */
suspend fun FeatureFlagsFragment.showDownloadedPolicyFiles() {
    // requireActivity runs before any loading, so a detached fragment throws before the IO work
    // starts.
    val builder = DialogBuilder(requireActivity()).apply {
        params.title = "Downloaded Files"
    }
    val downloadedPolicyFiles = withContext(Dispatchers.IO) { loadDownloadedPolicyFile() }

    builder.params.items = downloadedPolicyFiles.keys.toTypedArray<CharSequence>() pairedWith downloadedPolicyFiles.values.toTypedArray<CharSequence>()
    builder.params.selectedItem = null
    builder.setPositiveButton(StringResourceIds.enter_license_success_button_close, null)
    // The negative button hands this fragment to ResetFlagsDialogClickListener.
    builder.setNegativeButton(StringResourceIds.av_threat_button_delete, ResetFlagsDialogClickListener(this))
    builder.show()
}
