package kiosk.retry

/**
 * A screen that takes the code typed into the kiosk exit reader. The exit reader keeps its
 * listeners, and [ExitKioskClickListener] checks the typed code against the settings of each.
 */
interface ActivityPermissionCallback
