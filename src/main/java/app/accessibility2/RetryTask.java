package app.accessibility2;

import accessibility2.AccessibilityDispatcher;
import lockscreen.ViewRemover;

/**
 * Posted on the main handler by AddressBarHandler. Mode 0 queues a ViewRemover with 1; any other
 * mode queues one with 2.
 */
public final class RetryTask implements Runnable {
    public final int mode;
    public final AddressBarHandler owner;

    public RetryTask(AddressBarHandler owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0:
                AccessibilityDispatcher.getInstance(this.owner.services.context).addServiceCallback(new ViewRemover(this, 1));
                return;
            default:
                AccessibilityDispatcher.getInstance(this.owner.services.context).addServiceCallback(new ViewRemover(this, 2));
                return;
        }
    }
}
