/*
 * Anti-theft command kinds, each with a support flag, a display string resource and three license
 * action ids, plus a cached list of the supported ones.
 */
package com.dorrarex.kts.antitheft;

import com.evvania.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public enum  KisAtCommandType {
    /**
     * Constructor order is the supported flag, the name string, then the license action, on and
     * off ids.
     */
    BlockDevice(true, R.string.str_array_stealth_commands_block, 40, 41, 42),
    Wipe(true, R.string.str_array_stealth_commands_wipe, 3, 4, 5),
    GetPhotoFromDevice(false, R.string.str_array_stealth_commands_mugshot, 30, 31, 32),
    Alarm(false, R.string.str_array_stealth_commands_alarm, 44, 45, 46),
    GetDeviceLocation(true, R.string.str_array_stealth_commands_find, 40, 41, 42);

    /**
     * Filled on the first call of getSupportedCommands and reused afterwards.
     */
    private static List<KisAtCommandType> supportedCommands = null;
    private final boolean mSupported;
    private final int mNameResId;
    private final int mLicenseActionId;
    private final int mLicenseActionOnId;
    private final int mLicenseActionOffId;

    KisAtCommandType(boolean supported, int stringId, int action, int actionOn, int actionOff) {
        mSupported = supported;
        mNameResId = stringId;
        mLicenseActionId = action;
        mLicenseActionOnId = actionOn;
        mLicenseActionOffId = actionOff;
    }

    public final boolean isSupported() {
        return mSupported;
    }

    public final int getNameResId() {
        return mNameResId;
    }

    public final int getLicenseActionId() {
        return mLicenseActionId;
    }

    public final int getLicenseActionOnId() {
        return mLicenseActionOnId;
    }

    public final int getLicenseActionOffId() {
        return mLicenseActionOffId;
    }

    /**
     * Walks values() in declaration order, so with the flags above the list is BlockDevice, Wipe,
     * GetDeviceLocation.
     */
    public static List<KisAtCommandType> getSupportedCommands() {
        if (supportedCommands == null) {
            ArrayList<KisAtCommandType> list = new ArrayList<>();

            for (KisAtCommandType commandType : values()) {
                if (commandType.isSupported()) {
                    list.add(commandType);
                }
            }

            // The unmodifiable wrapper keeps the cached list intact, since callers cannot add or
            // remove entries.
            supportedCommands = Collections.unmodifiableList(list);
        }

        return supportedCommands;
    }
}
