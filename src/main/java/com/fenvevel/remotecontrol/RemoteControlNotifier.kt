package com.fenvevel.remotecontrol

import android.content.Context

/**
 * Gives the application context in which remote-session notifications and services run.
 */
interface RemoteControlNotifier {
    val context: Context
}
