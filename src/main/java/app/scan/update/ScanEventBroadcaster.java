/*
 * Reports one detected threat to every callback registered on a NotificationRunner, passing the
 * event id, the result code and three texts to onThreatDetected as given. The fields are final, so
 * the report carries the values captured when it was built, not when it runs.
 */
package app.scan.update;

import notifications.NotificationRunner;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.dorrarex.kashell.remote.IScanRemoteServiceCallback;

public final class ScanEventBroadcaster implements Runnable {
    public final NotificationRunner service;
    public final int eventId;
    public final int result;
    public final String firstText;
    public final String secondText;
    public final String thirdText;

    public ScanEventBroadcaster(NotificationRunner service, int eventId, int result, String firstText, String secondText, String thirdText) {
        this.service = service;
        this.eventId = eventId;
        this.result = result;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    @Override
    public void run() {
        NotificationRunner service = this.service;
        int count = ((RemoteCallbackList) service.callbacks).beginBroadcast();

        // A RemoteException from one callback is dropped so the loop still reaches the rest.
        // finishBroadcast is called once the loop ends.
        for(int i = 0; i < count; ++i) {
            try {
                IScanRemoteServiceCallback callback = (IScanRemoteServiceCallback) ((RemoteCallbackList) service.callbacks).getBroadcastItem(i);
                callback.onThreatDetected(eventId, result, firstText, secondText, thirdText);
            } catch (RemoteException ignored) {

            }
        }

        ((RemoteCallbackList) service.callbacks).finishBroadcast();
    }
}
