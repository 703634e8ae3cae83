/*
 * Passes Android for Work profile events to SyncManager. Policy, status and device events only
 * raise its force-sync flag, and every other event is submitted to its sync executor, wrapped in a
 * TaskRunnable of kind 21 together with the manager.
 */
package com.evvania.endpoint;

import com.evvania.endpoint.androidforwork.AfwDeviceEvent;
import com.evvania.endpoint.androidforwork.AfwPolicyEvent;
import com.evvania.endpoint.androidforwork.AfwStatusEvent;
import com.evvania.endpoint.androidforwork.ProfileEvent;
import com.evvania.endpoint.androidforwork.ProfileEventListener;

import app.antivirus.TaskRunnable;

/**
 * Listener for changes in Android for Work state
 */

public final class AndroidForWorkListener implements ProfileEventListener {
    public final SyncManager controller;

    public AndroidForWorkListener(SyncManager controller) {this.controller = controller;}

    @Override
    public final void onProfileEvent(ProfileEvent event) {
        SyncManager controller = this.controller;
        // For these three types, raising the flag is the whole of the handling done here; no task
        // is queued.
        boolean viaReport = event instanceof AfwPolicyEvent || event instanceof AfwStatusEvent || event instanceof AfwDeviceEvent;
        if (viaReport) {
            controller.getForceSyncRequested().set(true);
        } else {
            TaskRunnable pendingTask = new TaskRunnable(21, controller, event);
            controller.getSyncExecutor().submit(pendingTask);
        }
    }
}
