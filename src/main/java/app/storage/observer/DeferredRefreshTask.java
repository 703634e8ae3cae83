package app.storage.observer;

import app.fenvoro.DispatchTask;
import app.remote.PendingRequest;
import app.remote.RemoteStub;

/**
 * Deferred task for file monitor refresh and power/screen handling.
 *
 * mode=0: deferred refresh after storage mount change
 * mode=1: screen-on refresh
 */
public final class DeferredRefreshTask implements Runnable {

    // mode: 0=mount refresh, 1=screen-on refresh
    public final int mode;
    public final FileMonitor owner;

    public DeferredRefreshTask(FileMonitor owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Mode 0 is used for any value other than 1 behaviour-wise only when mode is exactly 0;
        // every other value takes the screen-on branch.
        switch (mode) {
            case 0: {
                // Deferred refresh after storage mount change
                FileMonitor monitor = owner;
                // Clearing the flag lets SCREEN_ON events start refreshes again. The dispatch runs
                // only while the monitor is started.
                monitor.refreshPending = false;
                if (monitor.started.get()) {
                    new Thread(new DispatchTask(this, 3)).start();
                }
                return;
            }
            default: {
                // Screen-on refresh (mode=1)
                FileMonitor om = owner;
                // Holding the monitor's lock keeps monitoring from flipping between the check and
                // the opcode 8 call. awaitSession may block until the session is ready.
                synchronized (om) {
                    if (om.monitoring) {
                        PendingRequest callReg3 =
                                ((RemoteStub) om.awaitSession().stub).createCall();
                        callReg3.setOpcode(8);
                        callReg3.awaitReply(null);
                    }
                }
                return;
            }
        }
    }
}
