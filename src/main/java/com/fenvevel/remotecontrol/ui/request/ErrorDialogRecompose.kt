/*
 * A restart lambda that re-runs ErrorDialog with the captured errorType. It ignores p2 and sets
 * bit 0 of the stored mask before updateChangedFlags.
 */
package com.fenvevel.remotecontrol.ui.request

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

internal class ErrorDialogRecompose(
    private val errorType: RemoteSessionRequestViewModel.ErrorType,
    private val changed: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        ErrorDialog(
            errorType = errorType,
            composer = p1,
            changed = updateChangedFlags(changed or 1)
        )
    }
}
