/*
 * Runs the permission flow. On the first fragment resume it attaches itself to the request at the
 * head of the shared queue. It saves its started flag across recreation, so a recreated activity
 * does not attach again.
 */
package com.evvania.permissions;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import common.Preconditions;
import app.di.ComponentHolder;

public class PermissionRequestActivity extends FragmentActivity {

    public static final int REQUEST_CODE = 0;

    public PermissionRequestQueue requestQueue;

    /**
     * Guards against attaching the same request twice; it is saved and restored under
     * was_request_started_key.
     */
    public boolean requestStarted;

    @Override // androidx.fragment.app.FragmentActivity
    public final void onResumeFragments() {
        super.onResumeFragments();
        if (!this.requestStarted) {
            this.requestStarted = true;
            PermissionRequestQueue permissionRequestQueue = this.requestQueue;
            if (!permissionRequestQueue.requests.isEmpty()) {
                // peek leaves the request in the queue; the null check covers a head removed by
                // another thread between isEmpty and peek.
                PermissionsRequest permissionsRequest = (PermissionsRequest) permissionRequestQueue.requests.peek();
                if (permissionsRequest != null) {
                    permissionsRequest.attach(this);
                }
            }
        }
    }

    @Override // androidx.fragment.app.FragmentActivity, androidx.activity.ComponentActivity, android.app.Activity
    public final void onCreate(Bundle bundle) {
        // The queue is injected before super.onCreate, because FragmentActivity recreates saved
        // fragments during that call.
        PermissionRequestQueue permissionRequestQueue = (PermissionRequestQueue) ComponentHolder.instance.getComponent().permissionRequestQueueProvider.get();
        Preconditions.checkNotNull(permissionRequestQueue);
        this.requestQueue = permissionRequestQueue;
        super.onCreate(bundle);
        if (bundle != null && bundle.containsKey("was_request_started_key")) {
            this.requestStarted = bundle.getBoolean("was_request_started_key");
        }
    }

    @Override // android.app.Activity
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putBoolean("was_request_started_key", this.requestStarted);
    }
}
