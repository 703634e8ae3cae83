/*
 * Launcher event that carries the LauncherMode it was created with.
 */
package app.events

import com.fenvevel.kiosk.LauncherMode

class LauncherModePolicy(val mode: LauncherMode) : LauncherEvent()
