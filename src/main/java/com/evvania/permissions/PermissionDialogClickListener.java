/*
 * Handles clicks on the permission dialog's two buttons, chosen by the action code fixed at
 * construction. Code 0 completes the request as PartiallyGranted or NotGranted and dismisses the
 * dialog. Any other code opens the app's settings page, shows a hint toast if that worked,
 * completes the request as UserSentToSettings and dismisses the dialog.
 */
package com.evvania.permissions;

import android.view.View;

import com.dorrarex.view.StringResourceIds;
import com.evvania.events.ClientInfo;

import app.camerablock.CompatUtils;
import app.intents.IntentHelper;

public final class PermissionDialogClickListener implements View.OnClickListener {

    /**
     * 0 selects the skip path; every other value, including the 1 the dialog passes, takes the
     * settings path.
     */
    public final int action;

    public final PermissionRequestDialogFragment dialog;

    public PermissionDialogClickListener(PermissionRequestDialogFragment permissionRequestDialogFragment, int i) {
        this.action = i;
        this.dialog = permissionRequestDialogFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // Skip button
                PermissionRequestDialogFragment permissionRequestDialogFragment = this.dialog;
                // Relies on the dialog's requestHolder having been set, since its value is cast
                // and read at once.
                PermissionsRequest permissionsRequest = (PermissionsRequest) permissionRequestDialogFragment.requestHolder.value;
                if (permissionsRequest.partiallyGranted) {
                    permissionsRequest.resultListener.complete(RequestCompletedListener$Reason.PartiallyGranted);
                } else {
                    permissionsRequest.resultListener.complete(RequestCompletedListener$Reason.NotGranted);
                }
                // The listener is completed before the dialog is dismissed, and dismiss clears the
                // dialog's requestInProgress flag.
                permissionRequestDialogFragment.dismiss();
                // This check reads the dialog's request field, not the holder value used above,
                // and posts ClientInfo.INSTANCE only when that request is partially granted.
                if (permissionRequestDialogFragment.request.partiallyGranted) {
                    permissionRequestDialogFragment.eventBus.postEvent(ClientInfo.INSTANCE);
                    return;
                }
                return;
            default:
                // Allow button: sends the user to the app settings
                PermissionRequestDialogFragment permissionRequestDialogFragment2 = this.dialog;
                PermissionsRequest permissionsRequest2 = (PermissionsRequest) permissionRequestDialogFragment2.requestHolder.value;
                // The hint is shown only when openAppDetails reports true, but the listener is
                // completed with UserSentToSettings either way.
                if (IntentHelper.openAppDetails(permissionsRequest2.activity)) {
                    // When isAllHandled is true, the hint names the permissions, using the one or
                    // many resource according to their count; otherwise a generic hint is shown.
                    if (permissionsRequest2.isAllHandled()) {
                        CompatUtils.showHtmlMessage(permissionsRequest2.activity.getApplicationContext(), permissionsRequest2.buildMessage(StringResourceIds.permissions_settings_hint_with_names_one, StringResourceIds.permissions_settings_hint_with_names_many));
                    } else {
                        CompatUtils.showMessageResource(StringResourceIds.permissions_settings_hint, permissionsRequest2.activity.getApplicationContext());
                    }
                }
                permissionsRequest2.resultListener.complete(RequestCompletedListener$Reason.UserSentToSettings);
                permissionRequestDialogFragment2.dismiss();
                return;
        }
    }
}
