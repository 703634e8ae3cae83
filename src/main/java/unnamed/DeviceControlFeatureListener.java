/*
 * Turns a hardware feature change into a device-control event on the plugin's event bus, but only
 * when the caller asks for a notification; the event carries the feature and false.
 */
package unnamed;

import com.evvania.device.DeviceControlPlugin;
import com.evvania.device.DeviceControlPlugin$DeviceControlEvent;
import com.evvania.device.HardwareFeature;

public final class DeviceControlFeatureListener implements HardwareFeatureListener {
    private DeviceControlPlugin plugin;

    public DeviceControlFeatureListener(DeviceControlPlugin deviceControlPlugin) {
        this.plugin = deviceControlPlugin;
    }

    @Override
    public final void onFeatureChanged(HardwareFeature hardwareFeature, boolean enabled, boolean shouldNotify) {
        if (shouldNotify) {
            this.plugin.getEnvironment().getEventBus().post(new DeviceControlPlugin$DeviceControlEvent(hardwareFeature, false));
        }
    }
}
