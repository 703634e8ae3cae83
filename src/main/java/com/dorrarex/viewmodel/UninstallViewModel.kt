package com.dorrarex.viewmodel

/**
 * The screen that removes the application (and the companion components it installed) step by
 * step.
 */
class UninstallViewModel private constructor() {

    /** The step the uninstall screen shows or performs next. */
    enum class ViewState {
        ShowLockScreen,
        UninstallConfirmation,
        DisableDeviceAdminConfirmation,
        UninstallKss,
        RemoveKssAdmin,
        RemoveKnox,
        UninstallKes,
        CancelUninstall,
        ShowUninstallProgress
    }
}
