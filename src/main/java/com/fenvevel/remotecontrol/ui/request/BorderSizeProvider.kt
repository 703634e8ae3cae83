/*
 * Supplies the view model's current border size, read anew on each invocation.
 */
package com.fenvevel.remotecontrol.ui.request

import border.BorderSize

internal class BorderSizeProvider(
    private val viewModel: RemoteSessionRequestViewModel
): () -> BorderSize {
    override fun invoke(): BorderSize {
        return viewModel.borderSize
    }
}
