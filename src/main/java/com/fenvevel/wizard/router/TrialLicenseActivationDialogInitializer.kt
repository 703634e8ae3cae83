/*
 * Creates a new TrialLicenseActivationDialog on each call and returns it as a plain
 * DialogFragment.
 */
package com.fenvevel.wizard.router

import androidx.fragment.app.DialogFragment as Dialog
import trial.TrialLicenseActivationDialog

private object TrialLicenseActivationDialogInitializer : () -> Dialog {
    override fun invoke(): Dialog {
        return TrialLicenseActivationDialog()
    }
}
