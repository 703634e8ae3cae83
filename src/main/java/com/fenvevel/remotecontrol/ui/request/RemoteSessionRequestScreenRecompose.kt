/*
 * A restart lambda that re-runs RemoteSessionRequestScreen with the callbacks, view model and
 * changed mask captured at construction. It sets bit 0 of that mask before updateChangedFlags and
 * does not read the p2 it is given.
 */
package com.fenvevel.remotecontrol.ui.request

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

internal class RemoteSessionRequestScreenRecompose(
    private val onAcceptClick: () -> Unit,
    private val onRefuseClick: () -> Unit,
    private val viewModel: RemoteSessionRequestViewModel,
    private val changed: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        RemoteSessionRequestScreen(
            onAcceptClick = onAcceptClick,
            onRefuseClick = onRefuseClick,
            viewModel = viewModel,
            composer = p1,
            changed = updateChangedFlags(changed or 1)
        )
    }
}
