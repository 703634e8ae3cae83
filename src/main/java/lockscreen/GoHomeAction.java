/*
 * Runs when the accessibility service is available and, if the tracked call package has left the
 * service's accessibility packages, sends the device home and relocks it. It does nothing unless
 * the monitor still reports a call and its timer is live. The timer is disposed first, so later
 * ticks stop queueing checks. The notification shade or system dialogs are then closed before a
 * LockScreenTask shows the lock screen.
 */
package lockscreen;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import accessibility2.AccessibilityDispatcher;
import accessibility2.ServiceCallback;
import app.concurrency.ExecutorPair;
import device.id.HardwareIds;

/**
 * Once the tracked package is no longer among the accessibility packages, stops the timer,
 * leaves the current screen and shows the lock screen again.
 */
public final class GoHomeAction implements ServiceCallback {
    public final AccessibilityLockMonitor owner;
    public final String targetPackage;

    public GoHomeAction(AccessibilityLockMonitor accessibilityLockMonitor, String s) {
        owner = accessibilityLockMonitor;
        targetPackage = s;
    }

    @Override
    public final void onServiceAvailable(AccessibilityService service) {
        AccessibilityLockMonitor monitor = owner;

        if (!monitor.inCall
                || monitor.timerSubscription == null || monitor.timerSubscription.isDisposed())
            return;

        Context context = monitor.context;
        // The package set is read from the live service passed in.
        if (!HardwareIds.getAccessibilityPackages(context, service).contains(targetPackage)) {
            if (monitor.timerSubscription != null) {
                monitor.timerSubscription.dispose();
                monitor.timerSubscription = null;
            }
            AccessibilityDispatcher dispatcher = AccessibilityDispatcher.getInstance(context);
            dispatcher.sendBroadcastAction("AccessibilityManager.ACTION_PERFORM_GLOBAL_ACTION_HOME");
            // From Android 12 the shade is closed with a global action; older versions use the
            // close-system-dialogs broadcast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_DISMISS_NOTIFICATION_SHADE);
            } else {
                context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            }

            ExecutorPair executor = monitor.uiExecutor;

            Runnable task = new LockScreenTask(monitor, 0);
            executor.executeOnPrimary(task);
        }
    }
}
