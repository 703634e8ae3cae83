/*
 * Shows a long toast with the camera-blocked description whenever an attach failure is reported,
 * using the owning CameraRestriction's context.
 */
package com.evvania.device;

import lockscreen.AttachFailureListener;

import android.widget.Toast;

import com.dorrarex.view.StringResourceIds;

public final class CameraBlockedNotifier implements AttachFailureListener {
    public final CameraRestriction owner;

    public CameraBlockedNotifier(CameraRestriction cameraRestriction) {
        this.owner = cameraRestriction;
    }

    @Override
    public void onAttachFailed() {
        int i = StringResourceIds.camera_blocked_description;
        // The context is read from the owner when the failure happens, so the owner passed to the
        // constructor must not be null.
        Toast.makeText(this.owner.getContext(), i, Toast.LENGTH_LONG).show();
    }
}
