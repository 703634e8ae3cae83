package remotecontroldi

import com.fenvevel.remotecontrol.RemoteControlNotifier

/** The component of the remote screen-sharing feature, built once per process. */
interface RemoteControlComponent {
    /** Gives the context in which the remote-session notifications and services run. */
    val remoteControlNotifier: RemoteControlNotifier
}
