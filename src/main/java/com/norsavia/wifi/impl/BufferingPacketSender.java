/*
 * Passes statistics packets to the sender only while the device is connected over Wi-Fi or mobile
 * data, and queues them otherwise. When the state changes to one of those two connected states,
 * the queue is copied and cleared under its lock. The copied packets are then sent outside the
 * lock, in arrival order.
 */
package com.norsavia.wifi.impl;

import com.dorrarex.components.interfaces.NetworkStateNotifierInterface;
import com.norsavia.impl.NetworkStateNotifierBase;

import network.NetworkStateListener;

import java.util.ArrayList;

public final class BufferingPacketSender
    implements PacketFilter, NetworkStateListener {

    public final NetworkStateNotifierBase networkStateNotifier;

    public BufferingPacketSender(PacketSenderImpl packetFilter, NetworkStateNotifierBase networkStateNotifier) {
        this.packetSender = packetFilter;
        this.networkStateNotifier = networkStateNotifier;
    }

    public final PacketFilter packetSender;
    public final ArrayList pendingPackets = new ArrayList();

    @Override
    public final boolean accept(final StatPacket value) {
        final NetworkStateNotifierInterface.NetworkState networkState = networkStateNotifier.getNetworkState();
        if (networkState != NetworkStateNotifierInterface.NetworkState.ConnectedWIFI
                && networkState != NetworkStateNotifierInterface.NetworkState.ConnectedMobile) {
            // no connection: keep the packet until the network comes back
            synchronized (pendingPackets) {
                pendingPackets.add(value);
            }
            return true;
        }

        return packetSender.accept(value);
    }

    @Override
    public final void onNetworkStateChanged(NetworkStateNotifierInterface.NetworkState networkState) {
        if (networkState != NetworkStateNotifierInterface.NetworkState.ConnectedWIFI
                && networkState != NetworkStateNotifierInterface.NetworkState.ConnectedMobile) return;

        StatPacket[] packets;
        synchronized (pendingPackets) {
            if (pendingPackets.isEmpty()) return;

            // Sending outside the lock keeps accept from blocking during sends; packets added in
            // the meantime wait for the next connected notification. Results of the resends are
            // ignored.
            packets = (StatPacket[]) pendingPackets.toArray(new StatPacket[pendingPackets.size()]);
            pendingPackets.clear();
        }

        for (StatPacket p : packets) {
            packetSender.accept(p);
        }
    }
}
