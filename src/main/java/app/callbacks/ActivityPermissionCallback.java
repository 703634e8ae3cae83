package app.callbacks;

/**
 * Run when a permission or app operation it watches changes for this app, for example storage
 * access being granted.
 */
public interface ActivityPermissionCallback extends Runnable {
}
