package com.norsavia.shared;

import android.content.Intent;

/**
 * Told when external storage is mounted or taken away.
 */
public interface MountListener {
    /**
     * @param mounted true when the storage became available, false when it went away
     * @param intent  the media broadcast that reported it
     */
    void mediaChanged(boolean mounted, Intent intent);
}
