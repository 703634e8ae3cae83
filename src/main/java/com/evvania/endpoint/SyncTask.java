/*
 * Runs one synchronization pass for SyncManager. When the endpoint state has a valid host and the
 * HDS syncer has a workspace, it first syncs through HDS while holding a wake lock, publishing
 * Initializing and then a success or error state. An HDS failure is logged, may schedule a retry,
 * and ends the pass. Otherwise, or after HDS success, control passes to runSync. call() returns
 * null on every path that completes.
 */
package com.evvania.endpoint;

import android.os.PowerManager;

import com.evvania.endpoint.hds.HdsSyncResult;
import com.evvania.endpoint.sync.FinishReason;
import com.evvania.kmsshared.alarmscheduler.HdsSynchronizationRetryEvent;
import com.evvania.libadminkit.Connection$InvalidUrlException;
import com.evvania.libadminkit.ErrorCode;
import com.evvania.libadminkit.NoInternetException;
import com.evvania.libadminkit.flow.AsyncState;
import com.evvania.libadminkit.hds.HdsServerUnavailableException;
import com.evvania.libadminkit.hds.HdsServerUnderMaintenanceException;
import com.evvania.libadminkit.hds.SecurityCenterDeletedException;
import com.evvania.libadminkit.hds.SecurityCenterNotFoundException;
import com.evvania.libadminkit.proxy.UnexpectedResponseException;

import device.id.HardwareIds;
import app.lanvavia.LanvaViaState;
import eventlog.EventLog;
import app.hds2.HdsSyncer;
import app.strings.StringUtils2;

import java.io.Serializable;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.util.concurrent.Callable;

import javax.net.ssl.SSLHandshakeException;

public final class SyncTask implements Callable {

    public final SyncManager controller;
    public final boolean notifyOnFinish;

    public SyncTask(SyncManager controller, boolean notifyOnFinish) {
        this.controller = controller;
        this.notifyOnFinish = notifyOnFinish;
    }

    @Override
    public final Object call() {
        SyncManager controller = this.controller;
        boolean isHdsAddressExist = StringUtils2.isValidAddress(controller.getEndpointStateController().getState().host);
        HdsSyncer retryPolicy = controller.getRetryPolicy();
        boolean hdsAccessible = isHdsAddressExist && retryPolicy.hasWorkspace();
        // hdsAccessible also sets runSync's second argument: with no valid host the call is
        // runSync(notifyOnFinish, true), and after HDS success it is runSync(notifyOnFinish,
        // false).
        if (hdsAccessible) {
            // Held from the start of HDS sync until the result state and any retry scheduling are
            // done.
            PowerManager.WakeLock wakeLock = HardwareIds.acquireWakeLock(controller.getApplication(), "SYNC_WAKE_LOCK");
            controller.updateSyncState(LanvaViaState.ofState(AsyncState.Initializing));
            HdsSyncResult hdsSyncResult = retryPolicy.sync();
            if (hdsSyncResult != HdsSyncResult.SYNC_SUCCESS) {
                Throwable throwable;
                // Maps each failure result to an exception type, so ErrorCode.fromException and
                // the error state have a throwable to work with. For example, TIMEOUT becomes
                // SocketTimeoutException and INTERRUPTED becomes NoInternetException, while
                // results not listed become a plain Throwable.
                switch (hdsSyncResult) {
                    case SECURITY_CENTER_IN_MAINTENANCE:
                        throwable = new HdsServerUnderMaintenanceException();
                        break;

                    case SECURITY_CENTER_DELETED:
                        throwable = new SecurityCenterDeletedException();
                        break;

                    case SECURITY_CENTER_NOT_FOUND:
                        throwable = new SecurityCenterNotFoundException();
                        break;

                    case HDS_TEMPORARILY_UNAVAILABLE:
                        throwable = new HdsServerUnavailableException();
                        break;

                    case TIMEOUT:
                        throwable = new SocketTimeoutException();
                        break;

                    case SSL_ERROR:
                        throwable = new SSLHandshakeException("");
                        break;

                    case UNEXPECTED_RESPONSE:
                        throwable = new UnexpectedResponseException();
                        break;

                    case INVALID_URL:
                        throwable = new Connection$InvalidUrlException();
                        break;

                    case HTTP_ERROR:
                        throwable = new ProtocolException();
                        break;

                    case INTERRUPTED:
                        throwable = new NoInternetException();
                        break;

                    default:
                        throwable = new Throwable();
                        break;
                }

                EventLog.logEvent(132, new Serializable[]{ErrorCode.fromException(throwable)});
                controller.updateSyncState(LanvaViaState.finishWithError(FinishReason.Error, throwable));

                // A retry is scheduled only for results whose isNeedRetry is true, through the
                // alarm scheduler, with the syncer, the manager and the current network state.
                if (hdsSyncResult.isNeedRetry())
                    HdsSynchronizationRetryEvent.trySchedule(controller.getAlarmScheduler(), retryPolicy, controller, controller.getNetworkState());
            } else {
                controller.updateSyncState(LanvaViaState.ofState(AsyncState.HdsSyncSuccessfullyFinished));
            }
            HardwareIds.releaseWakeLock(wakeLock);
            // After an HDS failure the pass ends here, and runSync is not called.
            if (hdsSyncResult != HdsSyncResult.SYNC_SUCCESS) {
                return null;
            }
        }
        // else HDS sync was disabled
        // or sync through HDS was finished successfully

        controller.runSync(notifyOnFinish, !hdsAccessible);
        return null;
    }

}
