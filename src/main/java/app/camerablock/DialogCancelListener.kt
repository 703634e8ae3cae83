/*
 * Cancel listener whose kind picks the action. Kind 0 sends the user home and locks through the
 * CameraRestriction delegate, and kind 1 dismisses a PermissionInfoDialog. Any other kind reports
 * the cancel to the PermissionRequestScreen behind that dialog's callback.
 */
package app.camerablock

import android.content.DialogInterface
import app.delegate.DelegateHolder
import app.permissions.PermissionRequestCallback
import app.permissions.dialog.PermissionInfoDialog
import app.screens.PermissionRequestScreen
import com.evvania.device.CameraRestriction
import com.evvania.permissions.location.ui.BackgroundLocationPermissionUpdateRequestActivity

class DialogCancelListener(val target: Any, val kind: Int) : DialogInterface.OnCancelListener {

    /**
     * The target must have the type each kind expects, DelegateHolder for 0 and
     * PermissionInfoDialog otherwise, or the cast throws when the dialog is cancelled.
     */
    override fun onCancel(di: DialogInterface) {
        when (kind) {
            0 -> ((target as DelegateHolder).delegate as CameraRestriction).goHomeAndLock()
            1 -> (target as PermissionInfoDialog).let {
                it.dismiss()
            }
            else -> (target as PermissionInfoDialog).let {
                ((it.callback as PermissionRequestCallback).screen as PermissionRequestScreen).onPermissionDialogCancelled()
            }
        }
    }
}
