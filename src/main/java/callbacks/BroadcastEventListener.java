package callbacks;

import android.content.Context;
import android.content.Intent;

/**
 * Told of each broadcast that the receiver registered for it gets.
 */
public interface BroadcastEventListener {
    void onReceive(Context context, Intent intent);
}
