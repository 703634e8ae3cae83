package remotecomponents

import remotecontroldi.RemoteControlComponent

/** Hands out the remote-control component of the process. */
object ComponentProvider {
    @JvmStatic
    fun remoteControlComponent(): RemoteControlComponent =
        components.ComponentProvider.getRemoteControlComponent() as RemoteControlComponent
}
