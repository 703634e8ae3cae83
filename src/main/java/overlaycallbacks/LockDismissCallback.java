package overlaycallbacks;

import app.telemetry.ApplicationLock;

import lockscreen.AttachFailureListener;

/**
 * Told when the lock screen of a blocked application could not be put on the display: the lock
 * counts as not shown again, so the next start of the blocked application tries once more.
 */
public final class LockDismissCallback implements AttachFailureListener {
    public final ApplicationLock applicationLock;

    public LockDismissCallback(ApplicationLock applicationLock) {
        this.applicationLock = applicationLock;
    }

    @Override
    public void onAttachFailed() {
        applicationLock.lockView = null;
        applicationLock.shown = false;
    }
}
