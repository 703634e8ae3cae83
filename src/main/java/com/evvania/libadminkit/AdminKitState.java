package com.evvania.libadminkit;

import app.updater2.RestoreDataHolder;

/**
 * What parsing one settings or policy message from the administration server fills in: the
 * settings and the license it was given to read into, the restore data the message carried, and
 * the policy flags that the message touches.
 */
public final class AdminKitState {
    /** The stored settings the message is read into. */
    public Settings settings;

    /** The stored license the message is read into. */
    public AdminKitCommand licenseInfo;

    /** Restore data found in the message; null when it carried none. */
    public RestoreDataHolder restoreData;

    /** Bit mask of the policy sections named in the message. */
    public int affectedPolicyFlags;
}
