package app.permissions;

import app.antitheft.AntiTheftPermissionsCallback;

/** Told how the permission dialog ended, on behalf of the screen that asked for the permissions. */
public interface PermissionRequestCallback extends AntiTheftPermissionsCallback {
    /** The screen that asked for the permissions; it learns when the dialog is cancelled. */
    Object getScreen();
}
