package accessibility2;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.util2.SharedState;

import java.util.ArrayList;
import java.util.List;

/**
 * Delivers the broadcasts queued by a local broadcast registry on the main looper. Message 1
 * takes every queued broadcast at once and hands each to the receivers collected for it.
 */
public final class DeliveryHandler extends Handler {
    private final ComponentHolder registry;

    public DeliveryHandler(ComponentHolder registry, Looper looper) {
        super(looper);
        this.registry = registry;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1) {
            super.handleMessage(msg);
            return;
        }
        deliverPending();
    }

    @SuppressWarnings("unchecked")
    private void deliverPending() {
        while (true) {
            SharedState[] records;
            // The queue is taken under the receiver map's lock, the one dispatchIntent holds
            // while it adds to the queue.
            synchronized (registry.getField2()) {
                List<SharedState> queue = (List<SharedState>) registry.getField4();
                if (queue.isEmpty()) {
                    return;
                }
                records = queue.toArray(new SharedState[0]);
                queue.clear();
            }
            Context context = (Context) registry.getField1();
            for (SharedState record : records) {
                Intent intent = (Intent) record.first;
                ArrayList<ListenerPair> receivers = (ArrayList<ListenerPair>) record.second;
                for (ListenerPair pair : receivers) {
                    if (!pair.dead) {
                        pair.receiver.onReceive(context, intent);
                    }
                }
            }
        }
    }
}
