/*
 * Handles clicks on the buttons of the location permission update dialog, and mode picks the
 * action. Mode 0 dismisses the owning dialog. Any other mode reads the dialog's callback as the
 * activity and asks for foreground or background location, depending on what is already granted.
 */
package app.permissions.dialog

import android.Manifest
import android.view.View
import app.devicepolicy.PermissionRequester
import com.evvania.permissions.location.ui.BackgroundLocationPermissionUpdateRequestActivity

class DialogButtonListener : View.OnClickListener {
    constructor(owner: PermissionInfoDialog, mode: Int) {
        this.owner = owner
        this.mode = mode
    }

    override fun onClick(view: View) {
        // PermissionInfoDialog gives mode 1 to update_button, but any nonzero mode takes the
        // request path.
        when (mode) {
            0 -> {
                // The activity's dialog is this one; closing it ends the activity through its
                // dismiss listener.
                owner.dismiss()
            }
            else -> {
                // The callback is typed Any?, so this cast is a precondition: a null or
                // differently typed callback makes the click throw ClassCastException.
                val activity = owner.callback as BackgroundLocationPermissionUpdateRequestActivity
                // Foreground location comes first; background location is only asked for once one of them is granted
                if (androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != 0 &&
                    androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != 0
                ) {
                    PermissionRequester.requestPermissions(
                        activity,
                        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                    )
                } else {
                    PermissionRequester.requestBackgroundPermission(
                        activity,
                        arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    )
                }
            }
        }
    }

    /**
     * Both fields are fixed at construction: the dialog supplies the callback and dismiss, and
     * mode selects the branch.
     */
    val owner: PermissionInfoDialog
    val mode: Int
}
