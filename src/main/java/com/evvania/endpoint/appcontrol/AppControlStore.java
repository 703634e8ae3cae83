package com.evvania.endpoint.appcontrol;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Removes applications from the device.
 */
public interface AppControlStore {

    /** Uninstalls the package; onSuccess runs once it is gone, onTimeout when it is still there. */
    void uninstallApp(String packageName, Function0<Unit> onSuccess, Function0<Unit> onTimeout);
}
