package app.antitheft.dialog;

import android.view.View;

import app.antitheft.AntiTheftPermissionsCallback;
import app.permissions.dialog.PermissionInfoDialog;

/**
 * Kind 0 is the skip button, kind 1 the repeat button of the missing anti-theft permissions
 * dialog. Either closes the dialog and tells the callback.
 */
public final class SkipRepeatClickListener implements View.OnClickListener {
    public final PermissionInfoDialog dialog;
    public final int kind;

    public SkipRepeatClickListener(PermissionInfoDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        AntiTheftPermissionsCallback callback = (AntiTheftPermissionsCallback) dialog.getCallback();
        if (kind == 0) {
            callback.onPermissionsSkipped();
        } else {
            callback.onPermissionsRequestRepeated();
        }
    }
}
