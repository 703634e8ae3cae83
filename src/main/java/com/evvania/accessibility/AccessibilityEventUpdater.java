/*
 * Keeps a stored "accessibility enabled" flag in line with the live state and reports each change
 * to analytics. The constructor registers callbacks with the accessibility event source and the
 * scan event stream, and queues a task on the executor. Each of these holds a reference to this
 * updater. updateState compares the live value with the stored flag. It then chooses an event type
 * from the stored action type. handleEventType drops a type equal to the last one reported, sends
 * the matching analytics event and writes the new stored flag, so the next updateState call with
 * the same live value does nothing.
 */
package com.evvania.accessibility;

import accessibility.AccessibilityEventSource;
import accessibilitystate.AccessibilityPrefs;
import accessibility.AccessibilityStateSource;
import accessibilitystate.AccessibilityUpdateCallback;

import analytics.AccessibilityAnalyticsSender;

import app.bridge.TaskDispatcher;
import app.concurrency.adapters.ExecutorAdapter;

import com.evvania.analytics.application.actions.Analytics;
import com.evvania.events.ScanEvent;

public final class AccessibilityEventUpdater {
    public final AccessibilityPrefs prefs;
    public final AccessibilityStateSource checker;
    public final AccessibilityAnalyticsSender analytics;

    public AccessibilityEventUpdater(AccessibilityPrefs prefs, AccessibilityStateSource checker, ExecutorAdapter executorAdapter, AccessibilityAnalyticsSender analytics, AccessibilityEventSource accessibilityEventSource, ScanEvent scanEventListener) {
        this.prefs = prefs;
        this.checker = checker;
        this.analytics = analytics;
        accessibilityEventSource.addListener(new AccessibilityUpdateCallback(this, 0));
        scanEventListener.subscribe(new AccessibilityUpdateCallback(this, 1));
        executorAdapter.execute(new TaskDispatcher(this, 19));
    }

    /**
     * Acts only when the live value differs from the stored flag. Example: stored false, live
     * true, action type 2 gives GrantedIssue, which reports the grant, stores true and resets the
     * action type to 0. A second call with true then finds the values equal and returns.
     */
    public final void updateState(boolean accessibilityEnabled) {
        // Locking on this keeps the read of the stored flag and action type, and the writes made
        // below, from interleaving between concurrent callbacks.
        synchronized (this) {
            boolean preferenceEnabled = this.prefs.isStoredEnabled();
            int actionType = this.prefs.getActionType();
            if (accessibilityEnabled != preferenceEnabled) {
                // A denial does not reset the action type, so a pending first-run or issue value
                // still applies to a later grant.
                if (!accessibilityEnabled) {
                    handleEventType(AccessibilityEventAnalyticUpdaterImpl$EventType.Denied);
                } else if (actionType == 1) {
                    handleEventType(AccessibilityEventAnalyticUpdaterImpl$EventType.GrantedFirstRunWizard);
                    // The action type is reset only after the event is handled, so a later grant
                    // that comes from somewhere else is reported as GrantedAnother.
                    this.prefs.setActionType(0);
                } else if (actionType == 2) {
                    handleEventType(AccessibilityEventAnalyticUpdaterImpl$EventType.GrantedIssue);
                    this.prefs.setActionType(0);
                } else if (actionType == 0) {
                    handleEventType(AccessibilityEventAnalyticUpdaterImpl$EventType.GrantedAnother);
                } else {
                    // Any stored action type other than 0, 1 or 2 fails loudly instead of going
                    // unreported.
                    throw new IllegalStateException("Unhandled argument: " + actionType);
                }
            }
        }
    }

    /**
     * The last event type reported. It starts as null, so equals in handleEventType is false for
     * the first event, and that event is always reported.
     */
    public AccessibilityEventAnalyticUpdaterImpl$EventType currentEventType;

    /**
     * The current type is recorded before the switch runs, so a repeated type is dropped even if
     * the earlier report threw. Skipped is the only case that leaves the stored flag unchanged.
     */
    public final void handleEventType(AccessibilityEventAnalyticUpdaterImpl$EventType eventType) {
        if (eventType.equals(this.currentEventType)) {
            return;
        }
        this.currentEventType = eventType;

        switch (eventType) {
            case GrantedFirstRunWizard:
                // getClass() on the field throws NullPointerException if analytics is null. The
                // event itself is sent through a static Analytics call.
                this.analytics.getClass();
                Analytics.DeviceManagement.AccessibilityState.grantedByFirstRunWizard();
                this.prefs.setStoredEnabled(true);
                break;
            case GrantedIssue:
                this.analytics.getClass();
                Analytics.DeviceManagement.AccessibilityState.grantedByIssue();
                this.prefs.setStoredEnabled(true);
                break;
            case GrantedAnother:
                this.analytics.getClass();
                Analytics.DeviceManagement.AccessibilityState.grantedAnother();
                this.prefs.setStoredEnabled(true);
                break;
            case Denied:
                this.analytics.getClass();
                Analytics.DeviceManagement.AccessibilityState.denied();
                this.prefs.setStoredEnabled(false);
                break;
            case Skipped:
                this.analytics.getClass();
                Analytics.DeviceManagement.AccessibilityState.skipped();
                break;
            // Reached only by an enum constant that has no case above.
            default:
                throw new IllegalArgumentException("Undefined event: " + eventType);
        }
    }

}
