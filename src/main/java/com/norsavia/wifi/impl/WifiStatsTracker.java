/*
 * Keeps one Wi-Fi connection record (StatPacket) at a time and persists it as serialized bytes in
 * Settings2, so the record outlives the process. Network state changes drive it. CONNECTED to a
 * different BSSID, or after the old record was closed, stamps and hands the old record to the
 * packet filter and starts a new one. DISCONNECTED stamps the disconnect time. A new record with
 * empty capabilities is saved at once and then refilled by a delayed WifiTask. The constructor
 * feeds the current Wi-Fi state in, and a disabled tracker ignores every event.
 */
package com.norsavia.wifi.impl;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.text.TextUtils;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.sdk.FilePopularityConfig;
import com.norsavia.impl.NorsaViaImpl;
import com.norsavia.impl.NetworkStateNotifierBase;
import com.norsavia.settings.Settings2;
import com.norsavia.settings.SettingsHolder;
import v4.Packets;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Gets various callbacks (events) and decides when its time to save captured data
 *
 * the current implementation only deals with Wifi statistic
 */
public final class WifiStatsTracker {
    /**
     * Returns the in-memory packet if present. Otherwise it deserializes the stored bytes once. On
     * a version mismatch the stored data is replaced by a fresh packet for the current connection.
     * If not connected, or on any other read failure, currentPacket stays null and null is
     * returned.
     */
    @CheckResult
    @Nullable
    public StatPacket getStatPacket() {
        if (currentPacket != null) {
            return currentPacket;
        }

        final byte[] savedData = ((Settings2) settings).statsPacketBytes;
        if (null != savedData) {
            try {
                currentPacket = (StatPacket) Packets.deserialize(savedData);
            } catch (BasePacket.VersionMismatchException e) {
                // if format is too old we simply trim the data from device instead of updating them
                final List<ScanResult> scanResults = ((WifiHelper) wifiProvider).getScanResults();
                final WifiInfo connectedInfo = ((WifiHelper) wifiProvider).getConnectionInfo();
                try {
                    // savePacket assigns currentPacket, so the return below yields this fresh
                    // packet.
                    savePacket(new StatPacket(wifiProvider, scanResults, connectedInfo));
                } catch (StatPacket.WifiNotConnectedException ignore) {}
            } catch (ClassNotFoundException | IOException e) {
            }
        }
        return currentPacket;
    }

    /**
     * Handles a Wi-Fi network state change.
     *
     * No new stats record is needed while the BSSID remains the same and the current record
     * has no disconnect time yet.
     */
    public void onNetworkStateChanged(@NonNull final NetworkInfo.State state) {
        if (!this.enabled) {
            return;
        }
        if (state == NetworkInfo.State.CONNECTED) {
            final List<ScanResult> scanResults = ((WifiHelper) wifiProvider).getScanResults();
            final WifiInfo info = ((WifiHelper) wifiProvider).getConnectionInfo();
            String bssid = ((WifiHelper) wifiProvider).buildSnapshot(scanResults, info).bssid;
            // Events whose snapshot BSSID is empty or equals "000000000000" are ignored.
            if (!TextUtils.isEmpty(bssid) && !bssid.equals("000000000000")) {
                // in case we get out of faze when CONNECTED returned, but DISCONNECTED is not (late)
                final StatPacket oldPacket = getStatPacket();
                if (oldPacket != null) {
                    // A new record starts when the old one is already closed or belongs to another
                    // BSSID. For example, after DISCONNECTED then CONNECTED to the same access
                    // point, the old record has a disconnect time and is replaced. A CONNECTED for
                    // the same still-open BSSID keeps the record and returns.
                    if (oldPacket.isDisconnectTimeSet()
                            || !oldPacket.hasSameBssid(bssid)) {
                        oldPacket.updateDisconnectTimeIfNeeded(System.currentTimeMillis());
                        // The old record is stamped before being passed on, so the filter always
                        // receives it with a disconnect time; the result of accept is not used.
                        packetFilter.accept(oldPacket);
                    } else {
                        return;
                    }
                }
                try {
                    final StatPacket packet = new StatPacket(wifiProvider, scanResults, info);
                    boolean checkEmptyCapabilities = packet.checkWifiCapabilitiesEmpty();
                    // info: capabilities can be filled dynamically, sometimes after CONNECTED event.
                    if (checkEmptyCapabilities) {
                        // The first retry runs after one second; WifiTask then repeats at
                        // one-second intervals on its own.
                        scheduler.schedule(
                                new WifiTask(0, this, packet),
                                1,
                                TimeUnit.SECONDS
                        );
                    }
                    // Saved immediately even when capabilities are pending, so the record exists
                    // on disk; the retry task saves the updated packet later.
                    savePacket(packet);
                } catch (StatPacket.WifiNotConnectedException ignore) {
                    // not connected anymore, nothing to record
                }
            }
        } else if (state == NetworkInfo.State.DISCONNECTED) {
            // Only CONNECTED and DISCONNECTED are acted on; all other states fall through without
            // changes.
            final StatPacket packet = getStatPacket();
            if (packet != null) {
                packet.updateDisconnectTimeIfNeeded(System.currentTimeMillis());
                savePacket(packet);
            }
        }
    }

    /**
     * BSSID of the most recently saved packet; WifiTask compares against it to drop retries for a
     * connection that has since been replaced.
     */
    public String lastBssid;

    /** save packet to the settings as a byte array */
    public void savePacket(@NonNull StatPacket statPacket) {
        // The settings are marked dirty only when the serialized bytes differ from what is stored,
        // but flush runs on every call.
        final SettingsHolder settings = this.settings;
        currentPacket = statPacket;
        lastBssid = currentPacket.getBssid();
        try {
            byte[] data = Packets.serialize(currentPacket);
            Settings2 settings2 = (Settings2) settings;
            if (!Arrays.equals(settings2.statsPacketBytes, data)) {
                settings2.statsPacketBytes = data;
                settings2.dirty = true;
            }
        } catch (IOException e) {
            Settings2 settings2 = (Settings2) settings;
            // On serialization failure the stored bytes are cleared (marked dirty only if some
            // existed) and currentPacket is reset, so getStatPacket returns null until a packet
            // saves successfully.
            if (!Arrays.equals(settings2.statsPacketBytes, null)) {
                settings2.statsPacketBytes = null;
                settings2.dirty = true;
            }
            // drop the packet that could not be stored
            currentPacket = null;
        }
        ((Settings2) settings).flush();
    }

    @Nullable public StatPacket currentPacket;
    public final SettingsHolder settings;
    public final WifiProvider wifiProvider;
    public final PacketFilter packetFilter;
    public final @NonNull ScheduledExecutorService scheduler;

    public final boolean enabled;

    /**
     * The buffering sender serves as the packet filter and is also registered as a network
     * listener. enabled, scheduler and wifiProvider must all be assigned before the final
     * onNetworkStateChanged call, since it reads all three.
     */
    public WifiStatsTracker(@NonNull ScheduledExecutorService scheduler, @NonNull WifiHelper wifiProvider) {
        this.settings = Settings2.getInstance();
        final NetworkStateNotifierBase networkNotifier = NorsaViaImpl.getInstance().networkNotifier;
        final BufferingPacketSender sender = new BufferingPacketSender(new PacketSenderImpl(), networkNotifier);
        this.packetFilter = sender;
        networkNotifier.addListener(sender);
        this.enabled = FilePopularityConfig.getInstance().settings.getBoolean("wifi_statistic_enabled", false);
        this.scheduler = scheduler;
        this.wifiProvider = wifiProvider;
        NetworkInfo info = wifiProvider.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A missing Wi-Fi NetworkInfo is treated as DISCONNECTED, which stamps any stored open
        // record.
        NetworkInfo.State state = info != null ? info.getState() : NetworkInfo.State.DISCONNECTED;
        onNetworkStateChanged(state);
    }
}
