/*
 * Asks the user for background location access and hands RESULT_OK or RESULT_CANCELED back to the
 * caller. onStart returns OK at once if access is already granted. Otherwise it shows a
 * PermissionInfoDialog, and dismissing that dialog finishes the activity. Permission results then
 * either finish the activity or chain on: a granted foreground request leads into the background
 * request, and the answer to that request sets the result.
 */
package com.evvania.permissions.location.ui

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.dorrarex.view.BaseAppCompatActivity
import app.permissions.dialog.LocationPermissionUpdateListener as PermissionDialogCallback
import app.permissions.dialog.PermissionInfoDialog
import app.devicepolicy.PermissionRequester

class BackgroundLocationPermissionUpdateRequestActivity :
    BaseAppCompatActivity(),
    PermissionDialogCallback {

    /**
     * Kept so that repeated onStart calls show at most one dialog and so that onDestroy can close
     * it.
     */
    private var dialog: PermissionInfoDialog? = null

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 2: background location request, 3: foreground location request
        if (requestCode == 2) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                setResult(Activity.RESULT_OK)
            } else {
                setResult(Activity.RESULT_CANCELED)
            }
            dismissDialog()
            finish()
        } else if (requestCode == 3 &&
            (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            // Background access is requested only after fine or coarse location is held. A denied
            // foreground request falls through to the cancel branch.
            PermissionRequester.requestBackgroundPermission(this, arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION))
        } else {
            setResult(Activity.RESULT_CANCELED)
            // This branch does not call finish itself. Dismissing a shown dialog fires its dismiss
            // listener, and that listener finishes the activity.
            dismissDialog()
        }
    }

    fun dismissDialog() {
        dialog?.dismiss()
        // Cleared so that a later onStart builds a new dialog and a second dismissDialog call does
        // nothing.
        dialog = null
    }

    override fun onDestroy() {
        dismissDialog()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            // A dialog that is still showing is kept on a return to onStart, instead of a second
            // one being stacked over it.
            if (dialog == null || !dialog!!.isShowing) {
                with(PermissionInfoDialog(this, this)) {
                    setOnDismissListener { finish() }
                    show()
                    dialog = this
                }
            }
        }
    }

}
