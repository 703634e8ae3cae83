/*
 * Fans each received broadcast out to two static listener sets, calling onTimeUpdated on every
 * time listener first and then on every zone listener. Registration and notification lock the same
 * set object, so an addition made during a broadcast waits until that set's loop ends.
 */
package com.evvania.kmsdaemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Iterator;

import unnamed.TimeChangeHandler;
import unnamed.TimeChangeListener;

public class TimeUpdatedReceiver extends BroadcastReceiver {
    /**
     * A HashSet keeps one entry per listener, so adding the same listener twice has no effect.
     * This class offers no way to remove a listener.
     */
    private static final HashSet timeListeners = new HashSet();
    private static final HashSet<TimeChangeListener> zoneListeners = new HashSet();

    /**
     * Stores TimeChangeHandler values, which onReceive later casts to TimeChangeListener.
     */
    public static void addTimeListener(TimeChangeHandler listener) {
        synchronized (timeListeners) {
            timeListeners.add(listener);
        }
    }

    public static void addZoneListener(TimeChangeListener listener) {
        synchronized (zoneListeners) {
            zoneListeners.add(listener);
        }
    }

    public void onReceive(Context context, Intent intent) {
        synchronized (timeListeners) {
            Iterator iterator;
            // HashSet iteration order is unspecified, so listeners in the same set have no defined
            // call order.
            for (iterator = timeListeners.iterator(); iterator.hasNext(); ) {
                ((TimeChangeListener) iterator.next()).onTimeUpdated();
            }
        }
        synchronized (zoneListeners) {
            Iterator iterator;
            // Zone listeners also receive onTimeUpdated, and both sets are notified for every
            // broadcast regardless of its action.
            for (iterator = zoneListeners.iterator(); iterator.hasNext(); ) {
                ((TimeChangeListener) iterator.next()).onTimeUpdated();
            }
        }
    }
}
