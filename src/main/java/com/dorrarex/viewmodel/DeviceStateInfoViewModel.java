package com.dorrarex.viewmodel;

/**
 * The device state card of the main screen.
 */
public final class DeviceStateInfoViewModel {
    private DeviceStateInfoViewModel() {
    }

    /**
     * Chosen in AntivirusOverviewViewModel: sync disabled takes precedence and gives NotConnected,
     * even if a connection exists.
     */
    public enum SecurityCenterConnectionState {
        Connected,
        WaitingForConnection,
        NotConnected
    }
}
