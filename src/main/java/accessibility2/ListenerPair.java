package accessibility2;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

/**
 * One registration of a local receiver: the receiver and the filter it was registered with.
 */
public final class ListenerPair {
    public final BroadcastReceiver receiver;
    public final IntentFilter filter;
    /** Set while a dispatch is collecting this entry, so it is collected once per broadcast. */
    public boolean broadcasting;
    /** Set once the receiver is unregistered; a queued broadcast then skips it. */
    public boolean dead;

    public ListenerPair(BroadcastReceiver receiver, IntentFilter filter) {
        this.receiver = receiver;
        this.filter = filter;
    }
}
