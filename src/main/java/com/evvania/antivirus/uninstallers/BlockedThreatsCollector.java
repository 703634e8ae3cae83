/*
 * Handles each AppEvent collected from a flow. If device policy does not report the event's
 * package as hidden, it copies BlockedAppsManager's stored blocked-app list and removes the
 * entries that CleanUpBlockedThreatsPredicate matches for that package. The call finishes without
 * suspending.
 */
package com.evvania.antivirus.uninstallers;

import app.devicepolicy.DevicePolicyWrapper;

import app.packages.AppEvent;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class BlockedThreatsCollector implements FlowCollector {
    public final BlockedAppsManager owner;

    public BlockedThreatsCollector(BlockedAppsManager blockedAppsManager) {
        this.owner = blockedAppsManager;
    }

    @Override
    public final Object emit(Object appEvent, Continuation continuation) {
        String str = ((AppEvent) appEvent).packageName;
        // A null package name makes emit throw IllegalArgumentException, and the exception goes
        // out to the flow.
        if (str == null) {
            throw new IllegalArgumentException("Required value was null.".toString());
        }
        BlockedAppsManager manager = this.owner;
        // For a hidden app the stored list is never loaded, so its entries stay.
        if (!((DevicePolicyWrapper) manager.getDeviceAdminRepository().get()).isAppHidden(str)) {
            // Drop the package's entries from the blocked list and store it only if something was removed
            ArrayList list = (ArrayList) CollectionsKt.toMutableList((Collection) manager.loadBlockedApps());
            if (CollectionsKt.removeAll(list, new CleanUpBlockedThreatsPredicate(str, manager))) {
                manager.saveBlockedApps(list);
            }
        }
        return Unit.INSTANCE;
    }
}
