/*
 * Receives the accessibility service once it becomes available and hands it to the lock screen
 * activity, which keeps it for later use.
 */
package app.actions;

import accessibility2.ServiceCallback;

import android.accessibilityservice.AccessibilityService;

import com.evvania.antitheft.gui.LockScreenActivity;

public final class LockScreenAccessibilityCallback implements ServiceCallback {
    public final LockScreenActivity activity;

    public LockScreenAccessibilityCallback(LockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceAvailable(AccessibilityService service) {

        LockScreenActivity activity = this.activity;
        // Only a non-null service is stored and acted on; otherwise the activity's existing
        // reference is left unchanged.
        if (service != null) {
            activity.accessibilityService = service;
            // Dismisses the notification shade.
            service.performGlobalAction(15);
            return;
        }
        int defaultValue = LockScreenActivity.DEFAULT_VALUE;
        activity.getClass();
    }
}
