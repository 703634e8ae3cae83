package kiosk.retry

/**
 * A screen that takes the code typed into the kiosk exit reader. The exit reader keeps its
 * listeners, runs each after every change of the typed code, and [ExitKioskClickListener] checks
 * the typed code against the settings of each.
 */
interface ActivityPermissionCallback : Runnable
