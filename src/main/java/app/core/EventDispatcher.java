package app.core;

import app.antitheft.AntiTheftEvent;
import app.commands.ParamError;
import app.license.ActivationFailureEvent;
import app.license.LicenseManager;
import app.license.PendingActivation;
import app.license.StoragePathTracker;

import com.evvania.endpoint.SyncManager;
import com.evvania.libadminkit.LibAdminKit;
import com.evvania.libadminkit.proxy.CustomCommandStatus;

import commands.ActionResult;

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
    /** The results this dispatcher was handed, in order. */
    public final Queue<Object> results = new ConcurrentLinkedQueue<>();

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
     * Takes the result of a command: an {@link AntiTheftEvent} when it was done, an
     * {@link ActionResult} when it failed. The result of a custom command becomes its status (done
     * with what the command found, or failed with the reason) and, when the state is the sync
     * manager, the statuses are sent to the administration server.
     */
    public void handleCommand(Object result) {
        this.results.add(result);
        ParamError error = null;
        String commandId;
        if (result instanceof ActionResult) {
            ActionResult failure = (ActionResult) result;
            commandId = failure.customCommandId;
            error = new ParamError();
            error.code = failure.failureReason;
            error.message = failure.message;
        } else {
            commandId = ((AntiTheftEvent) result).commandId;
        }
        if (commandId == null) {
            return;
        }
        LibAdminKit.commandManager.addCustomCommand(commandId,
                error == null ? CustomCommandStatus.STATUS_DONE : CustomCommandStatus.STATUS_ERROR,
                error == null ? ((AntiTheftEvent) result).getData() : null, error);
        if (this.state instanceof SyncManager) {
            ((SyncManager) this.state).scheduleCustomCommandSync();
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
