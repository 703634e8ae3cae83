package app.permissions.dialog;

/**
 * The screen that asks to upgrade location access to "all the time". The permission info dialog
 * keeps it as its callback, and its buttons report back to it.
 */
public interface LocationPermissionUpdateListener {
}
