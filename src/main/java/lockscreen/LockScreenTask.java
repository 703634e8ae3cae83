/*
 * Runnable posted to the UI executor that either shows a lock screen for kind 0 or hides both lock
 * screens for any other kind. When showing, the LockScreenInfo decides between the info window and
 * the PIN controller.
 */
package lockscreen;

import com.evvania.kmsshared.LockScreenInfo;

/**
 * Shows the lock screen (kind 0) or hides both lock screens (any other kind).
 *
 */
public final class LockScreenTask implements Runnable {
    public final int kind;
    public final AccessibilityLockMonitor accessibilityLock;

    public LockScreenTask(AccessibilityLockMonitor accessibilityLock, int kind) {
        {
            this.kind = kind;
        }
        this.accessibilityLock = accessibilityLock;
    }

    @Override
    public final void run() {

        switch (kind) {
            case 0:
                AccessibilityLockMonitor monitor = accessibilityLock;
                LockScreenInfo lockScreenInfo = monitor.lockScreenInfo;
                // Exactly one of the two screens is shown, chosen by the shared LockScreenInfo.
                if (lockScreenInfo.shouldInfoView())
                    monitor.lockWindow.show(lockScreenInfo);
                else monitor.lockController.show(lockScreenInfo);
                break;
            default:
                AccessibilityLockMonitor monitor1 = accessibilityLock;
                // Both are hidden, since either may be the one showing.
                monitor1.lockController.hide();
                monitor1.lockWindow.hide();
                break;
        }
    }
}
