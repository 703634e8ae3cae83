package kes.core.broadcasts.impl;

import android.content.Intent;

/**
 * Told of each broadcast of an action it was registered for with {@link BroadcastRegistry#register}.
 */
public interface BroadcastCallback {
    void onReceive(Intent intent);
}
