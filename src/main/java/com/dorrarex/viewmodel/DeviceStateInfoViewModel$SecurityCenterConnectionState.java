package com.dorrarex.viewmodel;

/**
 * Chosen in AntivirusOverviewViewModel: sync disabled takes precedence and gives NotConnected,
 * even if a connection exists.
 */
public enum DeviceStateInfoViewModel$SecurityCenterConnectionState {
    Connected,
    WaitingForConnection,
    NotConnected
}
