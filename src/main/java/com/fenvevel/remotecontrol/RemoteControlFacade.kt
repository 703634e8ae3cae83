package com.fenvevel.remotecontrol

/**
 * Entry point of the remote screen-sharing (RDP) feature for the rest of the application.
 */
interface RemoteControlFacade {

    /**
     * Reports the outcome of a remote session request to the administration server.
     */
    fun publishRdpResult(event: RdpResultEvent)

    /**
     * Why a remote session ended.
     */
    enum class RdpDisconnectReason {
        InitialConnectionError,
        EndedByUser,
        EndedByAdmin,
    }

    /**
     * Outcome of a remote session request as reported to the server.
     */
    enum class RdpResultState {
        WaitingForUserPermission,
        CanceledByUser,
        GeneralError,
        /** The session was connected and has ended. */
        Finished,
    }
}
