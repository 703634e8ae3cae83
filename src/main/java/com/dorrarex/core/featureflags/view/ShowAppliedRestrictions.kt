/*
 * Loads the active user restrictions on the IO dispatcher and shows them as plain text in a dialog
 * with a close button; the message is empty when there are none.
 */
package com.dorrarex.core.featureflags.view

import app.savedstate.AlertBuilder as DialogBuilder
import com.dorrarex.view.StringResourceIds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun FeatureFlagsFragment.showAppliedRestrictions() {
    val userRestrictions = withContext(Dispatchers.IO) { loadUserRestrictions() }
    val builder = DialogBuilder(requireActivity()).apply {
        params.title = "Applied Restrictions"
        params.message = userRestrictions
        setPositiveButton(StringResourceIds.enter_license_success_button_close, null)
        show()
    }
}
