package core;

import android.os.Build;

/**
 * What the device offers for MDM: the Samsung Knox policies are there only on Samsung devices.
 */
public class MdmEnvironment {

    public boolean isKnoxAvailable() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
