package app.compat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

/**
 * Registers broadcast receivers with the export flag that newer platforms require.
 */
public final class Receivers {

    private Receivers() {
    }

    /**
     * flags is ContextCompat.RECEIVER_EXPORTED (2) or RECEIVER_NOT_EXPORTED (4); a null permission
     * lets any sender in.
     */
    public static Intent register(Context context, BroadcastReceiver receiver, IntentFilter filter,
                                  String permission, int flags) {
        return ContextCompat.registerReceiver(context, receiver, filter, permission, null, flags);
    }
}
