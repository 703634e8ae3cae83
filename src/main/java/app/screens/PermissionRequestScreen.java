package app.screens;

/**
 * A screen that asks for a permission through an explaining dialog, told when the user cancels
 * that dialog.
 */
public interface PermissionRequestScreen {

    void onPermissionDialogCancelled();
}
