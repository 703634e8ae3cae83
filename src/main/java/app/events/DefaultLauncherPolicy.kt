/*
 * Launcher event built from a LauncherMode that it does not keep.
 */
package app.events

import com.fenvevel.kiosk.LauncherMode

class DefaultLauncherPolicy(mode: LauncherMode) : LauncherEvent()
