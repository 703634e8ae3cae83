package com.evvania.device;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;


import com.evvania.KisMainIntents;
import com.evvania.kmsshared.DeviceAdminChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDevicePolicyManager;

@RunWith(RobolectricTestRunner.class)
public class DeviceRestrictionTest {

    /**
     * On a device-owner device the policy's camera prohibition reaches DevicePolicyManager only
     * with a licence: without one (the licence server refuses) the restriction is lifted, so a
     * camera left disabled is enabled again.
     */
    @Test
    public void unlicensedDeviceOwnerLiftsTheCameraRestriction() {
        Application app = RuntimeEnvironment.getApplication();
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ShadowDevicePolicyManager shadowDpm = shadowOf(dpm);
        ComponentName admin = DeviceAdminChecker.getAdminComponent(app);
        shadowDpm.setActiveAdmin(admin);
        shadowDpm.setDeviceOwner(admin);
        dpm.setCameraDisabled(admin, true);
        // A device always has this global setting; the restrictions read and change its bits.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.STAY_ON_WHILE_PLUGGED_IN, 0);

        KisMainIntents.appComponent.settingsProviderProvider.get().getSystemManagementSettings().edit()
                .setCameraProhibited(true).commit();
        DeviceRestrictionController controller = KisMainIntents.appComponent.deviceRestrictionControllerProvider.get();
        controller.execute();
        RestrictionController camera = controller.getController(RestrictionFeature.Camera);
        assertTrue("camera restriction built", camera instanceof CameraRestrictionController);

        // What DeviceRestrictionController.start() does for each of its controllers.
        camera.start();
        camera.refresh();

        assertFalse(dpm.getCameraDisabled(admin));
    }
}
