/*
 * Asks the user for all-files access in this profile and tells the personal profile once it is
 * granted. Below Android 11 it finishes at once. Otherwise it opens the settings screen once,
 * guarded by a flag kept across recreation, and on return checks MANAGE_EXTERNAL_STORAGE, sending
 * SendWorkProfilePermissionsUpdated if it is granted, before finishing.
 */
package com.evvania.endpoint.androidforwork

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.dorrarex.view.BaseAppCompatActivity
import com.evvania.App as ComponentHolder
import com.evvania.events.ScanEvent
import com.evvania.permissions.DefaultPermissionChecker
import com.evvania.permissions.PermissionListener
import app.intents.IntentHelper

internal class WorkProfileMissingFilePermissionsActivity : BaseAppCompatActivity() {
    private lateinit var personalProfileConnector: PersonalProfileConnector
    private lateinit var permissionChecker: PermissionListener
    private var permissionRequested: Boolean = false

    /**
     * Dependencies are set before super.onCreate, so they are in place before the base activity's
     * onCreate runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val appComponent = ComponentHolder.appComponent
        activityLifecycleEventEmitter = appComponent.scanEventProvider.get() as ScanEvent
        personalProfileConnector = appComponent.personalProfileConnector.get() as PersonalProfileConnector
        permissionChecker = appComponent.newPermissionsHelper()

        super.onCreate(savedInstanceState)
        // MANAGE_EXTERNAL_STORAGE and its settings screen arrive with API 30, so on Q and older
        // there is nothing to request.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            finish()
            return
        }

        permissionRequested = savedInstanceState?.getBoolean(PERMISSION_REQUESTED_KEY) ?: permissionRequested
        if (!permissionRequested) {
            permissionRequested = true
            // The lambda launches whatever intent requestAllFilesAccess supplies, so its result
            // comes back to onActivityResult under OPEN_EMBEDDED_REQUEST.
            IntentHelper.requestAllFilesAccess(packageName) {
                startActivityForResult(it, OPEN_EMBEDDED_REQUEST)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            OPEN_EMBEDDED_REQUEST -> {
                // The result code is not used; only the current permission state decides whether
                // the update is sent.
                if ((permissionChecker as DefaultPermissionChecker).isPermissionGranted(Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                    personalProfileConnector.commandSender.send(
                        ProfileSyncCommand(
                            ProfileSyncCommandType.SendWorkProfilePermissionsUpdated,
                            false
                        )
                    )
                }
                finish()
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(PERMISSION_REQUESTED_KEY, permissionRequested)
    }

    internal companion object {
        const val OPEN_EMBEDDED_REQUEST = 1
        const val PERMISSION_REQUESTED_KEY = "permission_requested_key"
    }
}
