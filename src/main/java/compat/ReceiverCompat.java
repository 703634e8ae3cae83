package compat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

/**
 * Registers broadcast receivers with the export flag Android 13 asks for: 2 exported
 * ({@link ContextCompat#RECEIVER_EXPORTED}), 4 not exported
 * ({@link ContextCompat#RECEIVER_NOT_EXPORTED}).
 */
public final class ReceiverCompat {
    private ReceiverCompat() {
    }

    /**
     * @param broadcastPermission the permission senders must hold, or null for none
     * @return the first sticky intent that matches, or null
     */
    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter,
                                          String broadcastPermission, int flags) {
        return ContextCompat.registerReceiver(context, receiver, filter, broadcastPermission, null, flags);
    }

    /** The same as {@link #registerReceiver}. */
    public static Intent register(Context context, BroadcastReceiver receiver, IntentFilter filter,
                                  String broadcastPermission, int flags) {
        return registerReceiver(context, receiver, filter, broadcastPermission, flags);
    }
}
