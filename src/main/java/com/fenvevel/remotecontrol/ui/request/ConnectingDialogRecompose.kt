/*
 * A restart lambda that re-runs ConnectingDialog with the modifier and flags captured at
 * construction. The p2 it receives is not read.
 */
package com.fenvevel.remotecontrol.ui.request

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

internal class ConnectingDialogRecompose(
    private val modifier: Modifier,
    private val changed: Int,
    private val defaultFlags: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        ConnectingDialog(
            modifier = modifier,
            composer = p1,
            changed = updateChangedFlags(changed or 1),
            defaultFlags = defaultFlags
        )
    }
}
