/*
 * Sends a finished-scan report to every callback registered on a NotificationRunner: the elapsed
 * time, a kind code and a message go to onScanFinished. ScanTask builds it with 3000 for a general
 * failure and 3001 for an IllegalStateException, using the stack trace as the message.
 */
package app.scan.update;

import notifications.NotificationRunner;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.dorrarex.kashell.remote.IScanRemoteServiceCallback;

public final class StatusBroadcaster implements Runnable {
    public final NotificationRunner service;
    public final int kind;
    public final String message;
    public final long elapsedTime;

    public StatusBroadcaster(NotificationRunner service, int kind, String message, long elapsedTime) {
        this.service = service;
        this.kind = kind;
        this.message = message;
        this.elapsedTime = elapsedTime;
    }

    @Override
    public void run() {
        NotificationRunner service = this.service;
        int count = ((RemoteCallbackList) service.callbacks).beginBroadcast();

        // One failing callback's RemoteException is dropped, so the others still get the report
        // before finishBroadcast.
        for(int i = 0; i < count; ++i) {
            try {
                IScanRemoteServiceCallback callback = (IScanRemoteServiceCallback) ((RemoteCallbackList) service.callbacks).getBroadcastItem(i);
                callback.onScanFinished(elapsedTime, this.kind, this.message);
            } catch (RemoteException ignored) {
            }
        }

        ((RemoteCallbackList) service.callbacks).finishBroadcast();
    }
}
