// Robolectric's DevicePolicyManager copies the restrictions Bundle and fails on null, which Android
// takes as clearing a package's restrictions (DevicePolicyWrapper.setAppRestrictions passes null).
package app.devicepolicy;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDevicePolicyManager;

@Implements(DevicePolicyManager.class)
public class ShadowClearableDevicePolicyManager extends ShadowDevicePolicyManager {

    @Implementation
    @Override
    protected void setApplicationRestrictions(ComponentName admin, String packageName, Bundle applicationRestrictions) {
        super.setApplicationRestrictions(admin, packageName, applicationRestrictions == null ? new Bundle() : applicationRestrictions);
    }
}
