package runnables;

import android.accessibilityservice.AccessibilityService;

import com.evvania.endpoint.appfiltering.AppBlockRequest;

import app.logging.SupportHelper;

/**
 * A task posted to run later; kind says which. Kind 8 tries again to dismiss the
 * picture-in-picture window of a package: target is the SupportHelper, then the accessibility
 * service, the package name and the block request to complete once the window is gone.
 */
public final class SwitchRunnable implements Runnable {
    public final Object target;
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public SwitchRunnable(Object target, int kind, Object first, Object second, Object third) {
        this.target = target;
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 8:
                ((SupportHelper) this.target).dismissPipWindow((AccessibilityService) this.first, (String) this.second,
                        (AppBlockRequest) this.third);
                return;
            default:
                throw new IllegalStateException("Unknown task kind " + this.kind);
        }
    }
}
