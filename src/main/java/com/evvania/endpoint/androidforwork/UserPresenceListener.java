package com.evvania.endpoint.androidforwork;

import android.content.Context;

/**
 * Gives the work profile locker the context its user-presence broadcasts (unlock, screen off) are
 * received on.
 */
public final class UserPresenceListener {
    public final Context context;

    public UserPresenceListener(Context context) {
        this.context = context.getApplicationContext();
    }
}
