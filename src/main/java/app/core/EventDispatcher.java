package app.core;

import app.antitheft.AntiTheftEvent;
import app.license.ActivationFailureEvent;
import app.license.LicenseManager;
import app.license.PendingActivation;
import app.license.StoragePathTracker;

import com.evvania.endpoint.SyncManager;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Receives the outcome of license requests for the license manager held as target, and carries a
 * target and a state for the other holders built without a manager.
 *
 * <p>Both outcomes are recorded as the manager's pending activation and wake the threads waiting
 * on the manager, so a request that runs synchronously has its result in place when it returns.
 */
public class EventDispatcher {
    public Object target;
    public Object source;
    public Object state;
    /** Results of commands waiting to be sent to the administration server. */
    public final Queue<AntiTheftEvent> results = new ConcurrentLinkedQueue<>();

    public EventDispatcher() {
    }

    public EventDispatcher(Object target, Object source) {
        this.target = target;
        this.source = source;
    }

    public final void setState(Object state) {
        this.state = state;
    }

    public final void setTarget(Object target) {
        this.target = target;
    }

    /**
     * Queues the result of a command and, when the state is the sync manager, asks for a sync
     * that sends it to the administration server.
     */
    public void handleCommand(AntiTheftEvent result) {
        this.results.add(result);
        if (this.state instanceof SyncManager) {
            ((SyncManager) this.state).requestSync(true);
        }
    }

    /**
     * A finished request: the result holds the success flag, the reply code and, on success, the
     * new license status. A successful result reloads the manager's license state.
     */
    public void onActivationFinished(Object request, StoragePathTracker result) {
        LicenseManager manager = (LicenseManager) this.target;
        boolean successful = result.fullyScanTime;
        manager.setPendingActivation(new PendingActivation(successful, successful ? result.checkedPaths : null));
        if (successful) {
            manager.reloadLicenseInfo();
            manager.updateLicenseState();
        } else {
            manager.getEventPublisher().publish(new ActivationFailureEvent(result.sTimeToScanPaths, 5));
        }
        manager.notifyWaiters();
    }

    /**
     * A request that ended without a license: resultCode is the client result, serverCode the
     * reply code of the server (or -1 when none was received).
     */
    public void onActivationResult(Object request, int resultCode, int serverCode) {
        LicenseManager manager = (LicenseManager) this.target;
        manager.setPendingActivation(new PendingActivation(false, null));
        manager.getEventPublisher().publish(new ActivationFailureEvent(serverCode, resultCode));
        manager.notifyWaiters();
    }
}
