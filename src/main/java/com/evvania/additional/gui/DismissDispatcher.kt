/*
 * Handles a dialog being dismissed by resetting a flag on the screen that opened it, chosen by
 * mode. The About, GDPR and web protection screens get their view-model flags cleared, so the
 * dialog is not opened again after recreation.
 */
package com.evvania.additional.gui

import android.content.DialogInterface
import com.evvania.permissions.location.ui.BackgroundLocationPermissionUpdateRequestActivity

class DismissDispatcher(val target: Any, val mode: Int) :
    DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        // target must match mode; a mismatch throws ClassCastException, and so does any other mode
        // value whose target is not BackgroundLocationPermissionUpdateRequestActivity.
        when (mode) {
            ABOUT_DISMISS_MODE -> (target as AboutActivity).aboutViewModel.isAccepted = false
            WEBFILTER_DISMISS_MODE -> (target as WebProtectionAgreementFragment).agreementViewModel.isEnabled =
                false
            GDPR_DISMISS_MODE -> (target as GdprAgreementFragment).agreementViewModel.isEnabled =
                false

            else -> {
                (target as BackgroundLocationPermissionUpdateRequestActivity).finish()
            }
        }
    }

    companion object {
        const val ABOUT_DISMISS_MODE = 0
        const val GDPR_DISMISS_MODE = 1
        const val WEBFILTER_DISMISS_MODE = 2
    }
}
