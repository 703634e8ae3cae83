package app.logging;

import android.content.Context;
import android.os.storage.StorageManager;

/**
 * Reaches the system services the storage code needs.
 */
public final class ServiceLocator {
    private ServiceLocator() {
    }

    /**
     * The storage manager of the device.
     */
    public static Object getService(Context context) {
        return context.getSystemService(StorageManager.class);
    }
}
