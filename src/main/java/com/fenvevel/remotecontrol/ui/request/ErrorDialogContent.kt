/*
 * The body of the error dialog's confirm action. Unless Compose can skip it, it shows a
 * ConfirmButton labelled with remote_control_error_confirm_button_text whose click finishes the
 * captured activity.
 */
package com.fenvevel.remotecontrol.ui.request

import android.app.Activity
import androidx.compose.runtime.Composer
import com.dorrarex.composeview.widgets.Buttons
import composeutils.ComposeStrings
import com.evvania.R.string as StringResources

internal class ErrorDialogContent(
    private val activity: Activity?
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 0x0000000b) == 2 && composer.skipping)
            composer.skipToGroupEnd()
        else {
            Buttons.ConfirmButton(
                { activity?.finish() },
                ComposeStrings.getString(composer, StringResources.remote_control_error_confirm_button_text),
                null,
                composer,
                0x00000000,
                0x00000004
            )
        }
    }
}
