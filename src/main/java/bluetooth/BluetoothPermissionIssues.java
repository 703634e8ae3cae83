package bluetooth;

import android.Manifest;
import android.os.Build;

import app.devicepolicy.DevicePolicyWrapper;

import com.evvania.issues.MissingBluetoothPermissionIssue;
import com.evvania.permissions.DefaultPermissionChecker;
import com.evvania.permissions.PermissionListener;

/**
 * Builds the issues about the Bluetooth access that the device restrictions need.
 */
public final class BluetoothPermissionIssues {
    private BluetoothPermissionIssues() {
    }

    /**
     * The issue shown on Android 12 and later while the permission to connect to Bluetooth
     * devices is not granted; null when there is nothing to report. The permission checker must
     * be the {@link DefaultPermissionChecker}.
     */
    public static MissingBluetoothPermissionIssue createMissingBluetoothPermissionIssue(
            DevicePolicyWrapper devicePolicyWrapper, PermissionListener permissionListener) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return null;
        }
        boolean granted = ((DefaultPermissionChecker) permissionListener)
                .isPermissionGranted(Manifest.permission.BLUETOOTH_CONNECT);
        return granted ? null : new MissingBluetoothPermissionIssue();
    }
}
