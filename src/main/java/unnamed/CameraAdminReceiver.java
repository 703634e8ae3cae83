/*
 * Applies the camera restriction through the device policy manager. When device admin is enabled,
 * and whenever refresh is called, the wanted camera state is computed from two settings and
 * written only if it differs from the current one. Registration requires the sender to hold the
 * device-admin bind permission, and the base class routes the admin-enabled action to onEnabled.
 */
package unnamed;

import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.evvania.device.HardwareFeature;
import com.evvania.kmsshared.KMSLog;

public final class CameraAdminReceiver extends DeviceAdminReceiver implements ControlledReceiver {
    private static final IntentFilter filter = new IntentFilter();

    static {
        filter.addAction("android.app.action.DEVICE_ADMIN_ENABLED");
    }

    private HardwareFeatureListener listener;

    public CameraAdminReceiver(DeviceControlFeatureListener deviceControlFeatureListener) {
        this.listener = deviceControlFeatureListener;
    }

    @Override
    public final void register(Context context) {
        context.registerReceiver(this, filter, "android.permission.BIND_DEVICE_ADMIN", null);
    }

    @Override
    public final void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    public final void onEnabled(Context context, Intent intent) {
        refresh(context);
    }

    @Override
    public final void refresh(Context context) {
        RestrictionsSettings restrictionsSettings = (RestrictionsSettings) Settings2.instance.getSection(14);
        ComponentName adminComponent = ActivationUtils.getDeviceAdminComponent(context);
        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Disable only when restriction key 8 is true and anti-theft key 32 is false. For example,
        // 8 true with 32 true gives false, so the camera is turned back on if the policy had it
        // off.
        boolean disableCamera = ((Boolean) restrictionsSettings.getValue(8)) && !(Boolean) ((AntiTheftSettings) Settings2.instance.getSection(2)).getValue(32);
        // Also returns when the camera is already in the wanted state, which logs the same warning
        // as a missing or inactive admin.
        if (devicePolicyManager == null || !devicePolicyManager.isAdminActive(adminComponent) || devicePolicyManager.getCameraDisabled(adminComponent) == disableCamera) {
            KMSLog.warn("Unabled to enable/disable camera");
            return;
        }
        devicePolicyManager.setCameraDisabled(adminComponent, disableCamera);
        if (listener != null) {
            // shouldNotify is false, so the device-control listener posts nothing for camera
            // changes.
            listener.onFeatureChanged(HardwareFeature.Camera, false, false);
        }
        KMSLog.info("Camera ".concat(((Boolean) restrictionsSettings.getValue(8)) ? "disabled" : "enabled"));
    }
}
