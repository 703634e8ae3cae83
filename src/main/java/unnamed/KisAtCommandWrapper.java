package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import com.dorrarex.kts.antitheft.KisAtCommandType;
import com.evvania.kmsshared.KMSApplication;

/**
 * Tells whether an anti-theft command can be offered on this device: the command must be one the
 * application supports, and the device must have what it needs (a front camera for a mugshot, a
 * location feature for locating).
 */
public final class KisAtCommandWrapper {
    private final KisAtCommandType command;

    public KisAtCommandWrapper(KisAtCommandType command) {
        this.command = command;
    }

    public boolean isSupported() {
        if (command == null || !command.isSupported()) {
            return false;
        }
        Context context = KMSApplication.appContext;
        PackageManager packageManager = context != null ? context.getPackageManager() : null;
        if (packageManager == null) {
            return true;
        }
        switch (command) {
            case GetPhotoFromDevice:
                return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
            case GetDeviceLocation:
                return packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION);
            default:
                return true;
        }
    }
}
