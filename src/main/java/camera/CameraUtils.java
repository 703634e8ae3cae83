package camera;

import app.device.DeviceVendorChecker;

/**
 * Tells the camera apps that the app control closes itself while the camera is prohibited,
 * because turning the camera off through the device policy doesn't stop them.
 */
public final class CameraUtils {
    /** The Google Camera app. */
    public static final String GOOGLE_CAMERA = "com.google.android.GoogleCamera";
    /** The system camera app of Xiaomi devices (MIUI). */
    public static final String XIAOMI_CAMERA = "com.android.camera";

    private CameraUtils() {
    }

    /**
     * Whether the package is the Google Camera app, or the system camera app on a Xiaomi device.
     */
    public static boolean isCameraPackage(DeviceVendorChecker vendorChecker, String packageName) {
        if (GOOGLE_CAMERA.equals(packageName)) {
            return true;
        }
        return XIAOMI_CAMERA.equals(packageName)
                && (vendorChecker.isXiaomiDevice() || vendorChecker.isMiuiRom());
    }
}
