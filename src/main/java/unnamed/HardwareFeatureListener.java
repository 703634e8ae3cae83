/*
 * Callback for a hardware feature change, with flags for enabled state and notification.
 */
package unnamed;

import com.evvania.device.HardwareFeature;

public interface HardwareFeatureListener {
    void onFeatureChanged(HardwareFeature hardwareFeature, boolean enabled, boolean shouldNotify);
}
