/*
 * Wraps a target object and a long value in a Runnable so the value can be delivered later, for
 * example on a Handler's thread. The int kind decides how run() casts the target and what it
 * calls. ScanTask posts kind 0 with the scan's elapsed milliseconds, which run() passes to every
 * remote scan callback.
 */
package app.scan.update;

import app.sync.ServiceHost;
import app.sync.SyncCallback;
import app.sync.SyncRequest;
import org.reactivestreams.Subscription;
import notifications.NotificationRunner;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.dorrarex.kashell.remote.IScanRemoteServiceCallback;

public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final long value;

    public ActionRunnable(Object target, long value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public void run() {
        // kind selects what the target is and how the value is delivered to it
        switch (this.kind) {
            // The target must be a SyncRequest. Its pending field is cleared only after the host's
            // delegate has received the value.
            case 2:
                SyncRequest request = (SyncRequest)this.target;
                ((ServiceHost)request.host).delegate().deliver(this.value);
                request.pending = null;
                break;
            case 1:
                SyncCallback syncCallback = (SyncCallback)this.target;
                syncCallback.onValue(this.value);
                break;
            case 0:
                NotificationRunner batteryService = (NotificationRunner)this.target;
                // beginBroadcast returns the number of registered callbacks and must be matched by
                // the finishBroadcast after the loop. The catch inside the loop drops a
                // RemoteException from one callback, so the remaining callbacks are still called.
                int count = ((RemoteCallbackList) batteryService.callbacks).beginBroadcast();

                for(int i = 0; i < count; ++i) {
                    try {
                        IScanRemoteServiceCallback callback = (IScanRemoteServiceCallback) ((RemoteCallbackList) batteryService.callbacks).getBroadcastItem(i);
                        callback.onScanStarted(this.value);
                    } catch (RemoteException ignored) {

                    }
                }

                ((RemoteCallbackList) batteryService.callbacks).finishBroadcast();
                break;
            // Any kind other than 0, 1 or 2 treats the target as a reactive-streams Subscription
            // and requests value more items from it.
            default:
                Subscription subscription = (Subscription)this.target;
                subscription.request(this.value);
                break;
        }

    }
}
