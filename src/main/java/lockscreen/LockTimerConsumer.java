package lockscreen;

import accessibility2.AccessibilityDispatcher;
import accessibility2.ServiceCallback;

/**
 * Timer tick while a call screen is tracked: asks the accessibility service to check the
 * tracked package.
 */
public final class LockTimerConsumer implements io.reactivex.functions.Consumer {
    public final AccessibilityLockMonitor owner;

    public LockTimerConsumer(AccessibilityLockMonitor owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Object o) {
        Long tick = (Long) o;
        AccessibilityLockMonitor monitor = owner;

        String target = monitor.lastPackageName;
        // Nothing is checked until a call screen package has been recorded.
        if (target == null) return;

        // The check itself runs later in GoHomeAction, once the accessibility service is
        // available.
        AccessibilityDispatcher dispatcher = AccessibilityDispatcher.getInstance(monitor.context);
        ServiceCallback action = new GoHomeAction(monitor, target);
        dispatcher.addServiceCallback(action);
    }
}
