/*
 * Event type that exposes the sync state reported by a status change.
 */
package com.evvania.libadminkit.flow;

import unnamed.Event2;

public interface GeneralSyncStrategy$StatusChanged extends Event2 {
    AsyncState getState();
}
