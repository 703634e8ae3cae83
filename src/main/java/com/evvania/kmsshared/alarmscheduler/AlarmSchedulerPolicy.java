/*
 * Reports a device as unregistered only when a workspace exists, the network is available and the
 * sync gate's device id is null or has length 0; otherwise it returns false.
 */
package com.evvania.kmsshared.alarmscheduler;

import app.hds2.HdsSyncer;

import com.evvania.endpoint.SyncListener;
import com.evvania.endpoint.SyncManager;
import com.evvania.kmsshared.ConnectionStateHolder;
import com.evvania.kmsshared.NetworkAvailabilityChecker;

public final class AlarmSchedulerPolicy {
    public static boolean isDeviceUnregistered(HdsSyncer hdsSyncer, SyncListener syncListener, ConnectionStateHolder connectionStateHolder) {
        // The conditions short-circuit, so network availability is checked only when a workspace
        // exists; the casts require NetworkAvailabilityChecker and SyncManager instances.
        if (hdsSyncer.hasWorkspace() && ((NetworkAvailabilityChecker) connectionStateHolder).isNetworkAvailable()) {
            String str = ((SyncManager) syncListener).syncGate.getState().deviceId;
            if (str == null || str.length() == 0) {
                return true;
            }
        }
        return false;
    }
}
